/*
 * Event "screen_analytics_article". The symbol is lower-cased into both "symbol" and
 * "norm_symbol", and the term is lower-cased too.
 */
package com.miralio.android.pa.analytics

class AnalyticsArticleScreenEvent(
        symbol: String,
        term: String
) : Event(
        name = "screen_analytics_article",
        params = mapOf(
                "symbol" to symbol.toLowerCase(),
                "norm_symbol" to symbol.toLowerCase(),
                "term" to term.toLowerCase()
        )
)
