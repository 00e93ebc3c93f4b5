/*
 * A Predicate that passes only non-empty candle lists, keeping FirstCandleOpenMapper from calling
 * first() on an empty one.
 */
package unnamed

import com.miralio.android.pa.terminal.data.candles.Candle
import io.reactivex.functions.Predicate

object NonEmptyCandlesFilter : Predicate<List<Candle>> {
    override fun test(candles: List<Candle>): Boolean {
        return candles.isNotEmpty()
    }
}
