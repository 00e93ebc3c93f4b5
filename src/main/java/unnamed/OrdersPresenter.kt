/*
 * Presenter that turns each emission of the orders subject into an OrdersSummary of count, total
 * profit and margin. It delivers the summary to the view and routes errors to onInnerError.
 */
package unnamed

import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import com.miralio.android.pa.terminal.data.market.Market
import com.miralio.android.pa.terminal.data.order.Order
import javax.inject.Inject
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class OrdersPresenter @Inject constructor(private val ordersContext: OptionalValueSubject<List<Order>>,
                                          private val market: Market,
                                          private val instrumentProvider: InstrumentProvider)
    : BasePresenter<EventReceiver>() {

    override fun attachView(view: EventReceiver) {
        super.attachView(view)

        val disposable = ordersContext.listener()
                .map(Function {
                    // An absent value is summarised as an empty list, giving count 0, revenue 0.0
                    // and margin 0.0.
                    val orders = it.orNull ?: emptyList()

                    return@Function summarizeOrders(orders)
                })
                .applySchedulers()
                .subscribe(Consumer { view.onEventReceived(it) }, this::onInnerError)

        disposable.attachToLifecycle(this)
    }

    private fun summarizeOrders(orders: List<Order>): OrdersSummary {
        val count = orders.size
        val revenue = orders.fold(0.0) { sum, element -> sum + element.profit }
        // Each order adds volume times contract size times the bid of its base conversion rate,
        // e.g. 2 × 100000 × 1.1 = 220000. The blocking calls hold the mapping thread until each
        // instrument and rate arrive.
        val margin = orders.fold(0.0) { sum: Double, order ->
            val instrument = instrumentProvider.getInstrument(order.symbol).blockingGet()
            val currencyRate = market.getBaseConvertObservable(instrument.symbol).blockingFirst()
            sum + order.volume * instrument.contractSize * currencyRate.bid
        }
        return OrdersSummary(count, revenue, margin)
    }
}
