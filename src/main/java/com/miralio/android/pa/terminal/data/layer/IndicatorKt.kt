/*
 * Adds UI helpers on Indicator: whether it has editable settings, and its title string resource.
 * Each helper is an exhaustive when with no else, so adding a subtype will not compile until it is
 * handled here.
 */
@file:JvmName("IndicatorKt")

package com.miralio.android.pa.terminal.data.layer

import com.miralio.trader.watch.R

fun Indicator.hasSettings(): Boolean = when (this) {
    is Indicator.MovingAverage -> true
    is Indicator.BollingerBands -> true
    is Indicator.ParabolicSAR -> true
    is Indicator.TradingCentral -> false
}

fun Indicator.getTitle(): Int = when (this) {
    is Indicator.MovingAverage -> R.string.terminal_moving_average_view_title
    is Indicator.TradingCentral -> R.string.terminal_trading_central_view_title
    is Indicator.BollingerBands -> R.string.terminal_bollinger_bands_view_title
    is Indicator.ParabolicSAR -> R.string.terminal_parabolic_sar_view_title
}
