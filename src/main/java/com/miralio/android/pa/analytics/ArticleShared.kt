/*
 * Open event "article_shared". norm_symbol is null when the symbol is null or clearIndex returns
 * null; otherwise it is lower-cased.
 */
package com.miralio.android.pa.analytics

import unnamed.clearIndex

open class ArticleShared(
        type: String,
        symbol: String?
) : Event(
        name = "article_shared",
        params = mapOf(
                "type" to type,
                "norm_symbol" to symbol?.let { it.clearIndex()?.toLowerCase() }
        )
)
