/*
 * Describes a tradable symbol as Gson reads it from snake_case JSON keys, including its nested
 * Schedule. It also derives price step sizes from the digits count.
 */
package com.miralio.android.pa.terminal.data.instrument

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import kotlin.math.pow

data class Instrument(
    @SerializedName("base_currency")
    val baseCurrency: String,
    @SerializedName("quote_currency")
    val quoteCurrency: String,
    @SerializedName("symbol")
    val symbol: String,
    @SerializedName("digits")
    val digits: Int,
    @SerializedName("symbol_group")
    val symbolGroup: String,
    @SerializedName("contract_size")
    val contractSize: Int,
    @SerializedName("stop_level")
    val stopLevel: Int,
    @SerializedName("calc_mode")
    val calcMode: Int,
    @SerializedName("trade_mode")
    val tradeMode: Int,
    @SerializedName("schedule")
    val schedule: Schedule,
    @SerializedName("volume_min")
    val volumeMin: Double,
    @SerializedName("volume_max")
    val volumeMax: Double,
    @SerializedName("volume_step")
    val volumeStep: Double,
    @SerializedName("hedged_margin")
    val hedgedMargin: Double,
    @SerializedName("swap_long")
    val swapLong: Double,
    @SerializedName("swap_short")
    val swapShort: Double,
    @SerializedName("initial_margin_rate_buy")
    val initialMarginRateBuy: Double,
    @SerializedName("initial_margin_rate_sell")
    val initialMarginRateSell: Double,
    @SerializedName("initial_margin")
    val initialMargin: Double
) {
    /**
     * Computes 10^-digits through its string form, then rounds it half-even to digits decimal
     * places. For example, digits 5 gives 0.00001.
     */
    val pipValue: Double
        get() = BigDecimal(10.0.pow(-digits).toString()).setScale(digits, BigDecimal.ROUND_HALF_EVEN).toDouble()

    /**
     * Ten pips, so digits 5 gives 0.0001.
     */
    val pointValue: Double
        get() = pipValue * 10.0

    /**
     * Converts stopLevel from whole steps into a price distance without the rounding that pipValue
     * applies. For example, stopLevel 30 with digits 5 gives 0.0003.
     */
    val stopLevelValue: Double
        get() = stopLevel / 10.0.pow(digits)
}
