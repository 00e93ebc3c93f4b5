/*
 * Passes the account and the label "analytics_details" to TradeClickedEvent.
 */
package com.miralio.android.pa.analytics

import unnamed.AccountModel

class AnalyticsDetailsTradeClicked(accountModel: AccountModel) : TradeClickedEvent(accountModel, "analytics_details")
