/*
 * Seven independent boolean toggles, one for each content kind, such as news, signals or prices.
 */
package com.miralio.android.pa.domain.model

data class Filters(
    val newsEnabled: Boolean,
    val calendarEnabled: Boolean,
    val signalsEnabled: Boolean,
    val financeEnabled: Boolean,
    val tradingEnabled: Boolean,
    val pushEnabled: Boolean,
    val priceEnabled: Boolean
)
