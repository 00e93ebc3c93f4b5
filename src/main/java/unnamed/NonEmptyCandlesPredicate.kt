/*
 * RxJava predicate that passes a candle list only when it holds at least one candle.
 */
package unnamed

import com.miralio.android.pa.terminal.data.candles.Candle
import io.reactivex.functions.Predicate

object NonEmptyCandlesPredicate : Predicate<List<Candle>> {
    override fun test(candles: List<Candle>): Boolean {
        return candles.isNotEmpty()
    }
}
