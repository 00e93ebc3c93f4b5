package unnamed

import io.reactivex.functions.BiFunction
import unnamed.TakeProfitKeyboard.TakeProfitBundle

/**
 * Example: 25 points × 0.0001 on an open price of 1.1000 gives 1.1025 for buy types
 * and 1.0975 otherwise.
 */
class PointToPriceMapper(private val bundle: TakeProfitBundle) : BiFunction<Double, Double, Double> {

    override fun apply(points: Double, openPrice: Double): Double = (points * bundle.instrument.pointValue).let { price ->
        if (bundle.type.isBuyType) openPrice + price else openPrice - price
    }
}
