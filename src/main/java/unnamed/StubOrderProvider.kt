/*
 * Implements OrderProvider without a real backend. Commands complete at once and ignore their
 * arguments. getHistory and getPendingOrders emit empty lists, while getFullHistory and all event
 * listeners never emit or terminate. Only getOpenOrders carries data, by mapping each optional
 * list from ordersContext into a plain list.
 */
package unnamed

import java.util.Optional
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.order.OrderProvider

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Function

import javax.inject.Inject

class StubOrderProvider @Inject constructor(private val ordersContext: OrdersContext) : OrderProvider {

    /**
     * The source emits nothing and never completes, so subscribers just keep waiting.
     */
    override fun balanceChangedListener(): Observable<Unit> =
            Observable.create(EmptyUnitSubscriber)

    /**
     * Completes immediately with no side effects; the same holds for modifyOrder, openOrder and
     * removeOrder.
     */
    override fun closePosition(orderId: Long, volume: Double, price: Double, deviation: Int): Completable =
            Completable.complete()

    /**
     * Unlike getHistory, this Single never signals success or error, so a subscriber receives no
     * result.
     */
    override fun getFullHistory(fromTime: Long, toTime: Long): Single<List<Order>> =
            Single.create(EmptyHistorySubscriber)

    /**
     * Emits an empty list at once, whatever the time range.
     */
    override fun getHistory(fromTime: Long, toTime: Long): Single<List<Order>> =
            Single.just(emptyList())

    override fun getOpenOrders(): Observable<List<Order>> {
        // Each emission from the ordersContext listener passes through OpenOrdersMapper, so an
        // absent value reaches subscribers as an empty list.
        return ordersContext.listener().map(OpenOrdersMapper)
    }

    override fun getPendingOrders(): Observable<List<Order>> =
            Observable.just(emptyList())

    override fun modifyOrder(orderId: Long, price: Double, stopLoss: Double, takeProfit: Double): Completable =
            Completable.complete()

    override fun openOrder(type: Order.Type, volume: Double, price: Double, symbol: String, deviation: Int, stopLoss: Double, takeProfit: Double): Completable =
            Completable.complete()

    override fun orderDeleteListener(): Observable<Order> =
            Observable.create(EmptyOrderDeleteSubscriber)

    override fun orderPlacedListener(): Observable<Order> =
            Observable.create(EmptyOrderPlacedSubscriber)

    override fun orderUpdateListener(): Observable<Order> =
            Observable.create(EmptyOrderUpdateSubscriber)

    override fun positionCloseListener(): Observable<Order> =
            Observable.create(EmptyPositionCloseSubscriber)

    override fun positionOpenListener(): Observable<Order> =
            Observable.create(EmptyPositionOpenSubscriber)

    override fun positionUpdateListener(): Observable<Order> =
            Observable.create(EmptyPositionUpdateSubscriber)

    override fun removeOrder(orderId: Long, volume: Double): Completable =
            Completable.complete()

    /**
     * When orNull yields null, an empty list is returned instead, so downstream code never gets
     * null.
     */
    private object OpenOrdersMapper : Function<Optional<List<Order>>, List<Order>> {
        override fun apply(orders: Optional<List<Order>>): List<Order> =
                orders.orNull ?: emptyList()
    }

    /**
     * subscribe does nothing with the emitter, which leaves the Single without any signal.
     */
    private object EmptyHistorySubscriber : SingleOnSubscribe<List<Order>> {
        override fun subscribe(it: SingleEmitter<List<Order>>) {
        }
    }

    /**
     * These empty sources hold no state, so a single object serves every subscription. Each one
     * backs one listener method and never calls its emitter.
     */
    private object EmptyOrderDeleteSubscriber : ObservableOnSubscribe<Order> {
        override fun subscribe(it: ObservableEmitter<Order>) {
        }
    }

    private object EmptyOrderPlacedSubscriber : ObservableOnSubscribe<Order> {
        override fun subscribe(it: ObservableEmitter<Order>) {
        }
    }

    private object EmptyOrderUpdateSubscriber : ObservableOnSubscribe<Order> {
        override fun subscribe(it: ObservableEmitter<Order>) {
        }
    }

    private object EmptyPositionCloseSubscriber : ObservableOnSubscribe<Order> {
        override fun subscribe(it: ObservableEmitter<Order>) {
        }
    }

    private object EmptyPositionOpenSubscriber : ObservableOnSubscribe<Order> {
        override fun subscribe(it: ObservableEmitter<Order>) {
        }
    }

    private object EmptyPositionUpdateSubscriber : ObservableOnSubscribe<Order> {
        override fun subscribe(it: ObservableEmitter<Order>) {
        }
    }

    /**
     * Backs balanceChangedListener. It never emits a Unit, so balance changes are never reported.
     */
    private object EmptyUnitSubscriber : ObservableOnSubscribe<Unit> {
        override fun subscribe(it: ObservableEmitter<Unit>) {
        }
    }
}
