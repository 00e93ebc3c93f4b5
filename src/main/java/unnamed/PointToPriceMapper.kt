package unnamed

import io.reactivex.functions.BiFunction
import unnamed.TakeProfitKeyboard.TakeProfitBundle

/**
 * t1 is points and t2 the open price. Example: 25 × 0.0001 on 1.1000 gives 1.1025 for buy types
 * and 1.0975 otherwise.
 */
class PointToPriceMapper(private val bundle: TakeProfitBundle) : BiFunction<Double, Double, Double> {

    override fun apply(t1: Double, t2: Double): Double = (t1 * bundle.instrument.pointValue).let { price ->
        if (bundle.type.isBuyType) t2 + price else t2 - price
    }
}
