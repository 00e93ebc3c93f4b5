/*
 * Event "tr_account_settings_apply_clicked" recording the chosen settings. The type id is
 * lower-cased, leverage becomes decimal text (500 gives "500"), and currency and nickname pass
 * unchanged.
 */
package com.miralio.android.pa.analytics

import com.miralio.android.pa.domain.model.AccountType

class AccountSettingsApplyClickedEvent(
        type: AccountType,
        leverage: Long,
        currency: String,
        nickname: String
) : Event(
        name = "tr_account_settings_apply_clicked",
        params = mapOf(
                "type" to type.id.toLowerCase(),
                "leverage" to leverage.toString(),
                "currency" to currency,
                "nickname" to nickname
        )
)
