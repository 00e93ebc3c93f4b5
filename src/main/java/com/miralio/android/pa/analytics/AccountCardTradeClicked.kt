/*
 * Passes the account and the label "account_card" to TradeClickedEvent.
 */
package com.miralio.android.pa.analytics

import unnamed.AccountModel

class AccountCardTradeClicked(accountModel: AccountModel) : TradeClickedEvent(accountModel, "account_card")
