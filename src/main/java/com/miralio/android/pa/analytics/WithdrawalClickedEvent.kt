/*
 * Open withdrawal click event that pairs the caller's origin with the server type's id, stored
 * under the account_type key.
 */
package com.miralio.android.pa.analytics

import com.miralio.android.pa.domain.model.ServerType

open class WithdrawalClickedEvent(
    origin: String,
    serverType: ServerType
) : Event(
    name = "withdrawal_clicked",
    params = mapOf("origin" to origin, "account_type" to serverType.id)
)
