/*
 * Converts a money profit or loss into a target price. The amount is divided by the money per
 * point, scaled by the instrument's point value, and applied to the open price.
 */
package unnamed

import com.miralio.android.pa.terminal.data.order.Order
import io.reactivex.functions.Function3
import unnamed.TakeProfitKeyboard.TakeProfitBundle

class ProfitToPriceMapper(private val bundle: TakeProfitBundle) : Function3<Double, Double, Double, Double> {

    override fun apply(money: Double, openPrice: Double, moneyPerPoint: Double): Double {
        // Example: 50 / 1.0 × 0.0001 = 0.0050, so 1.1000
        // becomes 1.1050 for buy types.
        val diff = money / moneyPerPoint * bundle.instrument.pointValue
        // Only BUY, BuyLimit and BuyStop move the price up and all other types move it down. A
        // negative money amount therefore reverses the direction.
        return if (listOf(Order.Type.BUY, Order.Type.BuyLimit, Order.Type.BuyStop).contains(bundle.type)) {
            openPrice + diff
        } else {
            openPrice - diff
        }
    }
}
