package com.miralio.android.pa.analytics

import unnamed.AccountModel

/**
 * Reports a trade click with the fixed label "deposit_status".
 */
class DepositStatusTradeClicked(accountModel: AccountModel) : TradeClickedEvent(accountModel, "deposit_status")
