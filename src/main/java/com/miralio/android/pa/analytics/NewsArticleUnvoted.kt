/*
 * Builds the news_article_unvoted event; a null symbol still yields the norm_symbol key, mapped to
 * null.
 */
package com.miralio.android.pa.analytics

import java.util.Locale
import unnamed.clearIndex

class NewsArticleUnvoted(votes: Int, symbol: String?) : Event(
    EVENT_NAME, mapOf(
        "votes" to "$votes",
        "norm_symbol" to symbol?.let { it.clearIndex() }?.lowercase(Locale.getDefault()),
    )
) {
    companion object {
        private const val EVENT_NAME = "news_article_unvoted"
    }
}
