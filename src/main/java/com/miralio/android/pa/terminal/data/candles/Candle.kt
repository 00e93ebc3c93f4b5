/*
 * One price bar, mapped by Gson from the fields open, close, low, high and time; each property is
 * mutable.
 */
package com.miralio.android.pa.terminal.data.candles

import com.google.gson.annotations.SerializedName

data class Candle(

    @SerializedName("open")
    var open: Double,

    @SerializedName("close")
    var close: Double,

    @SerializedName("low")
    var low: Double,

    @SerializedName("high")
    var high: Double,

    @SerializedName("time")
    var time: Long
)
