/*
 * The event name depends on isRealAccount: "tr_account_created" for real accounts,
 * "demo_account_created" otherwise. The params hold the number, the lower-cased type and platform
 * ids, the leverage via toInt, and the currency.
 */
package com.miralio.android.pa.analytics

import unnamed.AccountModel

class AccountCreated(account: AccountModel) : Event(
        name = if (account.isRealAccount) "tr_account_created" else "demo_account_created",
        params = mapOf(
                "number" to account.number,
                "type" to account.accountType.id.toLowerCase(),
                "server" to account.platform.id.toLowerCase(),
                "leverage" to account.leverage.toInt().toString(),
                "currency" to account.currency
        )
)
