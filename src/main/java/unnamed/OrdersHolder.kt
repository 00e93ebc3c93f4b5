/*
 * Keeps one stream of order lists per trading-session scope, replaying the latest list to new
 * subscribers.
 */
package unnamed

import com.miralio.android.pa.terminal.data.order.Order

import io.reactivex.subjects.BehaviorSubject

import javax.inject.Inject

@TradingSessionScope
class OrdersHolder @Inject constructor() {
    val ordersSubject = BehaviorSubject.create<List<Order>>()
}
