/*
 * Pairs profit with the open order list: an empty order list gives an empty Optional, otherwise
 * the profit is wrapped as present.
 */
package unnamed

import java.util.Optional
import com.miralio.android.pa.terminal.data.order.Order
import io.reactivex.functions.BiFunction

object ProfitOrdersCombiner : BiFunction<Double, List<Order>, Optional<Double>> {
    override fun apply(profit: Double, orders: List<Order>): Optional<Double> = if (orders.isEmpty()) Optional.empty() else Optional.of(profit)
}
