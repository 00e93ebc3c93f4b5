package com.miralio.android.pa.terminal.data.leverage

/**
 * The leverage that applies to trading a symbol now.
 */
interface LeverageProvider {
    fun getLeverage(symbol: String): Int
}
