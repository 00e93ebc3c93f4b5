/*
 * An ArticleShared event with its type fixed to calendar, passing on a symbol that may be null.
 */
package com.miralio.android.pa.analytics

class CalendarArticleShared(symbol: String?) :
    ArticleShared(
        type = "calendar",
        symbol = symbol
    )
