/*
 * Holds a bid and ask price for one symbol with a time, mapped from JSON by Gson.
 */
package com.miralio.android.pa.terminal.data.quote

import com.google.gson.annotations.SerializedName

data class Quote(
    @SerializedName("symbol") val symbol: String,
    @SerializedName("bid") val bid: Double,
    @SerializedName("ask") val ask: Double,
    @SerializedName("time") val time: Long
)
