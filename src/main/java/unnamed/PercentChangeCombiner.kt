/*
 * Percent change from open to quote: an open of 2.0 and a quote of 2.1 give 5.0, and an open of 0
 * gives infinity or NaN.
 */
package unnamed

import io.reactivex.functions.BiFunction

object PercentChangeCombiner : BiFunction<Double, Double, Double> {
    override fun apply(open: Double, quote: Double): Double {
        return (quote - open) / open * 100.0
    }
}
