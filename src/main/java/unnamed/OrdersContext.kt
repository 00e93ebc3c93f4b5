package unnamed

import com.miralio.android.pa.terminal.data.order.Order
import javax.inject.Inject

/**
 * The open orders of the tutorial's practice trade.
 */
@TradingSessionScope
class OrdersContext @Inject constructor() : OptionalValueSubject<List<Order>>()
