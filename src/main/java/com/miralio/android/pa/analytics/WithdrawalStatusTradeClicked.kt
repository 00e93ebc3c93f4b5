/*
 * trade_clicked event whose origin is always withdrawal_status, with account details from the
 * model.
 */
package com.miralio.android.pa.analytics

import unnamed.AccountModel

class WithdrawalStatusTradeClicked(accountModel: AccountModel) :
    TradeClickedEvent(accountModel, origin = "withdrawal_status")
