/*
 * Passes the account and the label "expert_advice" to TradeClickedEvent.
 */
package com.miralio.android.pa.analytics

import unnamed.AccountModel

class AdviceTradeClicked(accountModel: AccountModel) : TradeClickedEvent(accountModel, "expert_advice")
