package unnamed

import com.miralio.android.pa.terminal.data.order.Order
import io.reactivex.Observable

/**
 * An open order in the list of open orders. On MT5 accounts it also carries its live profit
 * ([amount]) and the trading session of its market ([marketStatus]); both are null otherwise.
 */
class OrderModel(
    val order: Order,
    val amount: Observable<Double>? = null,
    val marketStatus: Observable<TradingSession>? = null
)
