/*
 * Builds the news_article_voted event; the symbol passes through clearIndex, then is lowercased
 * with the device locale, and null stays null.
 */
package com.miralio.android.pa.analytics

import java.util.Locale
import unnamed.clearIndex

class NewsArticleVoted(votes: Int, symbol: String?) : Event(
    EVENT_NAME,
    mapOf(
        "votes" to votes.toString(),
        "norm_symbol" to symbol?.let { it.clearIndex() }?.lowercase(Locale.getDefault())
    )
) {
    companion object {
        private const val EVENT_NAME = "news_article_voted"
    }
}
