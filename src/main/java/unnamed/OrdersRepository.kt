/*
 * Fetches open orders and order history from TradingApi as RxJava Singles and maps the DTOs into
 * domain Order lists. Each step is a stateless Function object applied with map, so history
 * results pass through mapping and then sorting. Order history comes back with the most recent
 * close time first. Platform objects are sent to the API as their id.
 */
package unnamed

import com.miralio.android.pa.domain.model.Order
import com.miralio.android.pa.domain.model.Platform
import javax.inject.Inject
import io.reactivex.Single
import io.reactivex.functions.Function

class OrdersRepository @Inject constructor(
    private val backendApi: TradingApi
) : TradeRepository {
    override fun getOpenOrders(accountNumber: String, platform: Platform, limit: Int, offset: Int): Single<List<Order>> {
        return backendApi.getOpenOrders(accountNumber, platform.id, limit, offset).map(OpenOrdersMapper)
    }

    override fun getOrderHistory(accountNumber: String, platform: Platform, from: Long, to: Long): Single<List<Order>> {
        // the API takes seconds, the caller passes milliseconds
        return backendApi.getTradeHistory(accountNumber, platform.id, to / 1000, from / 1000, 1000, 0).map(OrderHistoryMapper).map(OrdersByCloseTime)
    }

    /**
     * Stateless object, so one instance can be shared by every Single.
     */
    internal object OpenOrdersMapper : Function<TradingApi.DataOrders, List<Order>> {
        override fun apply(it: TradingApi.DataOrders): List<Order> {
            return with(DtoMapper) { it.toOrders() }
        }

    }

    internal object OrderHistoryMapper : Function<TradingApi.DataOrders, List<Order>> {

        override fun apply(it: TradingApi.DataOrders): List<Order> {
            return with(DtoMapper) { it.toOrders() }
        }
    }

    /**
     * Returns a new sorted list; sortedWith is stable, so orders with equal close times keep their
     * mapped order.
     */
    internal object OrdersByCloseTime : Function<List<Order>, List<Order>> {

        override fun apply(it: List<Order>): List<Order> {
            return it.sortedWith(CloseTimeComparator())
        }

        // newest close time first
        private class CloseTimeComparator : Comparator<Order> {
            override fun compare(first: Order, second: Order): Int {
                return compareValues(second.closeTime, first.closeTime)
            }
        }
    }
}
