/*
 * Trade-clicked event built from an account model with the fixed label demo_welcome.
 */
package com.miralio.android.pa.analytics

import unnamed.AccountModel

class StartDemoTradingTradeClicked(
    accountModel: AccountModel,
) : TradeClickedEvent(accountModel, "demo_welcome")
