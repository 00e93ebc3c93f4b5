/*
 * Java-serializable record of one calendar event with its date, source, volatility and figures.
 */
package com.miralio.android.pa.domain.model

import java.io.Serializable
import java.util.Date

/**
 * actual, consensus, previous and urlSource may be null; date is a mutable java.util.Date, so
 * copies share it.
 */
data class CalendarEvent(
    val id: Int,
    val externalId: String,
    val event: String,
    val date: Date,
    val isPreliminary: Boolean,
    val urlSource: String?,
    val volatility: Int,
    val actual: Double?,
    val consensus: Double?,
    val previous: Double?,
    val country: String,
    val isSpeech: Boolean,
    val isReport: Boolean,
    val name: String,
    val desc: String,
    val currency: String,
    val flag: String
) : Serializable
