package unnamed

import com.miralio.android.pa.terminal.data.order.Order
import io.reactivex.functions.BiFunction

object ProfitOrdersCombiner : BiFunction<Double, List<Order>, OptionalValue<Double>> {
    /**
     * Empty when there are no open orders, so no profit value is shown then.
     */
    override fun apply(profit: Double, orders: List<Order>): OptionalValue<Double> = if (orders.isEmpty()) OptionalValue.empty() else OptionalValue.of(profit)
}
