/*
 * Holds a last price with one pivot value and three support and three resistance levels.
 */
package com.miralio.android.pa.domain.model

data class Levels(
    val last: Double,
    val resistance3: Double,
    val pivot: Double,
    val support3: Double,
    val resistance2: Double,
    val resistance1: Double,
    val support2: Double,
    val support1: Double
)
