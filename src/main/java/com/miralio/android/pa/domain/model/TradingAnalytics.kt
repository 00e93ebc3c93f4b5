package com.miralio.android.pa.domain.model

import java.util.Date

/**
 * Timestamp is a Long kept beside date; only currency, country and body may be null.
 */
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
