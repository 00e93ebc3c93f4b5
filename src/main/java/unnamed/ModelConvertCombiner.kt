/*
 * Pairs a Model with a Double, here the cross rate, so one combineLatest subscriber can
 * destructure both.
 */
package unnamed

import io.reactivex.functions.BiFunction

object ModelConvertCombiner : BiFunction<TakeProfitKeyboard.Model, Double, Pair<TakeProfitKeyboard.Model, Double>> {

    override fun apply(
            t1: TakeProfitKeyboard.Model,
            t2: Double
    ): Pair<TakeProfitKeyboard.Model, Double> = Pair(t1, t2)
}
