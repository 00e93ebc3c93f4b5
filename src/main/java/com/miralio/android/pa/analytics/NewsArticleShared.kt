/*
 * Passes the fixed kind "news" and a nullable symbol to ArticleShared.
 */
package com.miralio.android.pa.analytics

class NewsArticleShared(symbol: String?) : ArticleShared("news", symbol)
