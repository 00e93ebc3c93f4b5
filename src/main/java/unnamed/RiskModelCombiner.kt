/*
 * Packs a risk distance, an open price and a Model, in that argument order, into one
 * RiskResultModel.
 */
package unnamed

import io.reactivex.functions.Function3
import unnamed.TakeProfitKeyboard.Model

object RiskModelCombiner : Function3<Double, Double, Model, RiskResultModel> {

    override fun apply(t1: Double, t2: Double, t3: Model): RiskResultModel = RiskResultModel(
            risk = t1,
            price = t2,
            model = t3
    )
}
