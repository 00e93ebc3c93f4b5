/*
 * Pairs a length in minutes with a name.
 */
package com.miralio.android.pa.terminal.data.candles

data class Period(
    val minutes: Int,
    val name: String
)
