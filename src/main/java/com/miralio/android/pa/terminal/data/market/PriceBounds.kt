/*
 * Holds the low and high limits for ask and bid prices.
 */
package com.miralio.android.pa.terminal.data.market

data class PriceBounds(
    val askLow: Double,
    val askHigh: Double,
    val bidLow: Double,
    val bidHigh: Double
)
