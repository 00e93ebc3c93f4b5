/*
 * Analytics entry plus extension properties that pick the opinion matching the entry's time frame
 * and render it as arrows or a short label.
 */
package com.miralio.android.pa.domain.model

import java.util.Date

data class TradingAnalytics(
    val summary: String,
    val image: String,
    val product: String,
    val currency: String?,
    val timestamp: Long,
    val date: Date,
    val country: String?,
    val timeFrame: TimeFrame,
    val options: Options,
    val instrument: String,
    val movements: Movements,
    val id: Int,
    val title: String,
    val levels: Levels,
    val body: Body?,
)


/**
 * Empty when the opinion is null or outside the range getDirection maps.
 */
val TradingAnalytics.direction: String
    get() = opinion?.let { getDirection(it) } ?: ""

val TradingAnalytics.opinion: Int?
    get() = when (timeFrame) {
        TimeFrame.INTRADAY -> options.opinionIntraday
        TimeFrame.ST -> options.opinionST
        TimeFrame.MT -> options.opinionMT
    }

val TradingAnalytics.shortTimeFrame: String
    get() = when (timeFrame) {
        TimeFrame.INTRADAY -> "D"
        TimeFrame.ST -> "ST"
        TimeFrame.MT -> "MT"
    }

/**
 * Maps opinions -2 to 2 onto arrows, for example 2 gives two up arrows and 0 a flat arrow; any
 * other value gives an empty string.
 */
fun getDirection(opinion: Int): String {
    return when (opinion) {
        -2 -> "↓↓"
        -1 -> "↓"
        0 -> "→"
        1 -> "↑"
        2 -> "↑↑"
        else -> ""
    }
}
