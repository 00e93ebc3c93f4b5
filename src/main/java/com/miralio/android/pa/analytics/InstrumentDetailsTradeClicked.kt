package com.miralio.android.pa.analytics

import unnamed.AccountModel

/**
 * Reports a trade click with the fixed label "instrument_details".
 */
class InstrumentDetailsTradeClicked(accountModel: AccountModel) : TradeClickedEvent(accountModel, "instrument_details")
