package com.miralio.android.pa.analytics

import unnamed.AccountModel

/**
 * Reports a trade click with the fixed label "deposit_status" and null for the last argument.
 */
class DepositStatusTradeClicked(accountModel: AccountModel) : TradeClickedEvent(accountModel, "deposit_status", null)
