/*
 * Sends "screen_news_article" with the symbol both raw and lowercased; a null votes is sent as the
 * text "null".
 */
package com.miralio.android.pa.analytics

class NewsArticleScreenEvent(symbol: String, time: Long, votes: Int?) : Event("screen_news_article", mapOf(
        Pair("symbol", symbol), Pair("norm_symbol", symbol.toLowerCase()),
        Pair("time_passed", "$time"), Pair("votes", "$votes")))
