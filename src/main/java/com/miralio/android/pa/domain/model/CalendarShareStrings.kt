/*
 * Holds five title strings named for the actual, consensus, previous, volatility and link values.
 */
package com.miralio.android.pa.domain.model

data class CalendarShareStrings(
    val actualTitle: String,
    val consensusTitle: String,
    val linkTitle: String,
    val previousTitle: String,
    val volatilityTitle: String
)
