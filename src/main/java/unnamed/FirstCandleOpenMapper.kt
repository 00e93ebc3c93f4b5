/*
 * Maps a candle list to the open price of its first candle; first() throws on an empty list, so
 * callers filter out empty lists beforehand.
 */
package unnamed

import com.miralio.android.pa.terminal.data.candles.Candle
import io.reactivex.functions.Function

object FirstCandleOpenMapper : Function<List<Candle>, Double> {
    override fun apply(candles: List<Candle>): Double {
        return candles.first().open
    }
}
