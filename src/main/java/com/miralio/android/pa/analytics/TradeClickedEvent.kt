/*
 * Sealed base for trade_clicked events, where each subclass supplies its own origin. The account
 * model provides the lowercased account type id, the real flag as true/false text and the
 * platform's toString text.
 */
package com.miralio.android.pa.analytics

import unnamed.AccountModel

sealed class TradeClickedEvent(accountModel: AccountModel, origin: String) : Event(
    name = "trade_clicked",
    params = mapOf(
        "origin" to origin,
        "acc_type" to accountModel.accountType.id.toLowerCase(),
        "acc_real" to accountModel.isRealAccount.toString(),
        "platform" to accountModel.platform.toString()
    )
)
