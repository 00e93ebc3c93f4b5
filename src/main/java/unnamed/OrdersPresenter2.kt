/*
 * Presenter for the pending-orders list. When a view attaches, it loads the pending orders and
 * turns each into a model that holds the order, its instrument and a live price stream, then shows
 * the list. It can also remove an order. Every subscription is tied to the presenter's lifecycle.
 */
package unnamed

import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.order.OrderProvider
import com.miralio.android.pa.terminal.data.quote.QuotesProvider
import javax.inject.Inject
import io.reactivex.functions.Consumer
import io.reactivex.functions.Action

class OrdersPresenter2 @Inject constructor(
    private val orderProvider: OrderProvider,
    private val quotesProvider: QuotesProvider,
    private val instrumentProvider: InstrumentProvider
) : BaseDisposableViewModel<OrderListView2>() {

    fun loadPendingOrders() {
        // Each order's instrument is fetched with blockingGet inside the map, so building the list
        // waits for every lookup. The price stream shows the bid for BUY orders and the ask for
        // any other type.
        val orderModels = orderProvider.getPendingOrders().map<List<PendingOrderModel>> { orders ->
            orders.map { order ->
                PendingOrderModel(
                    order,
                    instrumentProvider.getInstrument(order.symbol).blockingGet(),
                    quotesProvider.online(order.symbol)
                        .map { if( order.resolveType() == Order.Type.BUY ) it.bid else it.ask }.applySchedulers().doOnSubscribe(
                            Consumer {
                                // Each row's price subscription is bound to the presenter's
                                // lifecycle when it starts.
                                it.attachToLifecycle(this@OrdersPresenter2)
                            }
                        )
                )
            }
        }
        // Failures from the order list or from any blocking instrument lookup reach showError.
        orderModels.applySchedulers()
            .subscribe(Consumer {
                view.showOrders(it)
            }, Consumer<Throwable> {
                view.showError(it)
            }).attachToLifecycle(this, "order_list")

    }

    fun removeOrder(order: PendingOrderModel) {
        // The order is removed by ticket and volume. Success does nothing here and the list is not
        // reloaded; only errors reach the view.
        orderProvider.removeOrder(order.order.ticket, order.order.volume)
            .applySchedulers()
            .subscribe(NoOpAction) {
                view.showError(it)
            }.attachToLifecycle(this)

    }


    override fun attachView(view: OrderListView2) {
        super.attachView(view)
        // Every attach starts a fresh load.
        loadPendingOrders()
    }

    object NoOpAction : Action {
        override fun run() {
        }
    }
}
