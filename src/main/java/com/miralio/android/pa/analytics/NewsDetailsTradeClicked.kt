/*
 * Trade-clicked event built from an account model with the fixed label news_details.
 */
package com.miralio.android.pa.analytics

import unnamed.AccountModel

class NewsDetailsTradeClicked(
    accountModel: AccountModel,
) : TradeClickedEvent(accountModel, "news_details")
