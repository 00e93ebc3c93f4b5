package unnamed

import com.miralio.android.pa.terminal.data.order.Order
import io.reactivex.functions.Function4
import unnamed.TakeProfitKeyboard.TakeProfitBundle

class PercentToPriceMapper(private val bundle: TakeProfitBundle) : Function4<Double, Double, Double, Double, Double> {

    override fun apply(
            t1: Double,
            t2: Double,
            t3: Double,
            t4: Double
    ): Double {
        // t1 percent, t2 margin, t3 open, t4 money per point. Example: 10% of 500 is 50 money,
        // which is 50 points, or 0.0050.
        val diff = t1 / 100 * t2 / t4 * bundle.instrument.pointValue
        return if (listOf(Order.Type.BUY, Order.Type.BuyLimit, Order.Type.BuyStop).contains(bundle.type)) {
            t3 + diff
        } else {
            t3 - diff
        }
    }
}
