/*
 * Computes an average true range for a symbol: init fetches candles up to the current server time,
 * drops the last one and averages each candle's true range.
 */
package com.miralio.android.pa.terminal.data.indicator

import com.miralio.android.pa.terminal.data.candles.Candle
import com.miralio.android.pa.terminal.data.candles.CandleProvider
import com.miralio.android.pa.terminal.data.server.ServerProvider
import javax.inject.Inject
import kotlin.math.max
import io.reactivex.Single

class ATRIndicator @Inject constructor(
        val candleProvider: CandleProvider,
        val serverProvider: ServerProvider
) {

    /**
     * Plain mean of the per-candle true ranges. The first candle has no predecessor and uses high
     * minus low, and an empty list averages to NaN.
     */
    fun calcATR(candles: List<Candle>): Double {
        val trs = candles.mapIndexed { index, candle ->
            calcTR(candle, candles.getOrNull(index - 1))
        }
        return trs.average()
    }

    // True range of a candle relative to the previous close
    fun calcTR(candle: Candle, prev: Candle?): Double {
        prev ?: return candle.high - candle.low

        // For example, a previous close of 10 with high 12 and low 11 gives max(1, max(2, -1)) =
        // 2.
        return max(candle.high - candle.low, max(candle.high - prev.close, prev.close - candle.low))
    }

    fun init(symbol: String): Single<Double> {
        return candleProvider.candles(symbol, 15, serverProvider.time(), -22)
                .map {
                    calcATR(it.dropLast(1))
                }
    }
}
