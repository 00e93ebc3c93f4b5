/*
 * Passes the account and the label "account_details" to TradeClickedEvent.
 */
package com.miralio.android.pa.analytics

import unnamed.AccountModel

class AccountDetailsTradeClicked(accountModel: AccountModel) : TradeClickedEvent(accountModel, "account_details")
