/*
 * A TradeClickedEvent for the given account, with its origin fixed to calendar_details.
 */
package com.miralio.android.pa.analytics

import unnamed.AccountModel

class CalendarDetailsTradeClicked(accountModel: AccountModel) :
    TradeClickedEvent(accountModel = accountModel, origin = "calendar_details")
