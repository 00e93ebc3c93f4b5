/*
 * Joins a Model and a Double into a Pair for destructuring, just as ModelConvertCombiner does.
 */
package unnamed

import io.reactivex.functions.BiFunction
import unnamed.TakeProfitKeyboard.Model

object ModelStepCombiner : BiFunction<Model, Double, Pair<Model, Double>> {

    override fun apply(
            t1: Model,
            t2: Double
    ): Pair<Model, Double> = Pair(t1, t2)
}
