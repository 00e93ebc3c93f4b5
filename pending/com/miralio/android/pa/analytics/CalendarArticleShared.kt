package com.miralio.android.pa.analytics

/**
 * Reports an article share with the source fixed to "calendar".
 */
class CalendarArticleShared(symbol: String?) :
    ArticleShared(
        source = "calendar",
        symbol = symbol
    )
