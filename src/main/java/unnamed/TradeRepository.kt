package unnamed

import com.miralio.android.pa.domain.model.Order
import com.miralio.android.pa.domain.model.Platform
import io.reactivex.Single

/**
 * Orders of a trading account as the backend's REST API gives them (MT4 accounts; MT5 orders
 * come from the order provider).
 */
interface TradeRepository {

    /**
     * One page of the open orders: at most [limit], skipping the first [offset].
     */
    fun getOpenOrders(accountNumber: String, platform: Platform, limit: Int, offset: Int): Single<List<Order>>

    /**
     * The closed orders between [from] and [to] (epoch milliseconds), newest close first.
     */
    fun getOrderHistory(accountNumber: String, platform: Platform, from: Long, to: Long): Single<List<Order>>
}
