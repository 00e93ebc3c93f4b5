/*
 * Article share event whose type is always trading_central, paired with the caller's symbol.
 */
package com.miralio.android.pa.analytics

class TradingAnalyticsArticleShared(symbol: String) : ArticleShared(
    type = "trading_central",
    symbol = symbol
)
