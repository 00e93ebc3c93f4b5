/*
 * Converts a percent of margin into a target price. The percent becomes money, the money becomes
 * points through moneyPerPoint, and the points are scaled by the point value into an offset from
 * the open price.
 */
package unnamed

import com.miralio.android.pa.terminal.data.order.Order
import io.reactivex.functions.Function4
import unnamed.TakeProfitKeyboard.TakeProfitBundle

class PercentToPriceMapper(private val bundle: TakeProfitBundle) : Function4<Double, Double, Double, Double, Double> {

    override fun apply(
            percent: Double,
            margin: Double,
            openPrice: Double,
            moneyPerPoint: Double
    ): Double {
        // Example: 10% of 500 is 50 money,
        // which is 50 points, or 0.0050.
        val diff = percent / 100 * margin / moneyPerPoint * bundle.instrument.pointValue
        // Only BUY, BuyLimit and BuyStop add the offset and every other type subtracts it, so a
        // negative percent moves the price the other way.
        return if (listOf(Order.Type.BUY, Order.Type.BuyLimit, Order.Type.BuyStop).contains(bundle.type)) {
            openPrice + diff
        } else {
            openPrice - diff
        }
    }
}
