/*
 * Presents one pending order. Attaching a view starts four independent streams that load the
 * instrument, the current close price, the stop-loss and take-profit bounds and the open price
 * bound, and each pushes its result to the view. modifyOrder and closeOrder send changes through
 * the order provider. Their errors go both to the view and to lifecycle.error, and every
 * subscription is tied to the presenter lifecycle.
 */
package unnamed

import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import com.miralio.android.pa.terminal.data.market.Market
import com.miralio.android.pa.terminal.data.market.closeBoundSL
import com.miralio.android.pa.terminal.data.market.closeBoundTP
import com.miralio.android.pa.terminal.data.market.openBound
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.order.OrderProvider
import javax.inject.Inject

class OrderDetailsPresenter2 @Inject constructor(private val order: Order,
                                                private val market: Market,
                                                private val orderProvider: OrderProvider,
                                                private val instrumentProvider: InstrumentProvider)
    : BasePresenter<PendingOrderView>() {

    fun loadOrderData() {
        instrumentProvider.getInstrument(order.symbol)
                .applySchedulers()
                .subscribe(
                        { view.showInstrument(it, order) },
                        { lifecycle.error(it) })
                .attachToLifecycle(this)

        // The price is requested for the order's resolved type, so it follows the order's
        // direction.
        market.priceToClosePosition(order.symbol, order.resolveType())
                .applySchedulers()
                .subscribe({ view.showCurrentPrice(it) }, { lifecycle.error(it) })
                .attachToLifecycle(this)

        // These bounds are calculated around the order's own price, then split into the stop-loss
        // and take-profit bound for the order's type.
        market.calculateBounds(order.symbol, order.price)
                .applySchedulers()
                .subscribe({ view.showBounds(it.closeBoundSL(order.resolveType()), it.closeBoundTP(order.resolveType())) }, { lifecycle.error(it) })
                .attachToLifecycle(this)

        market.calculateBounds(order.symbol)
                .map { it.openBound(order.resolveType()) }
                .applySchedulers()
                .subscribe({ view.showPriceBound(it) }, { lifecycle.error(it) })
                .attachToLifecycle(this)

    }

    fun modifyOrder(price: Double, stopLoss: Double?, takeProfit: Double?) {

        // A missing stop-loss or take-profit is sent as 0.0. For example, modifyOrder(1.25, null,
        // 1.30) sends the ticket with 1.25, 0.0 and 1.30. Success needs no handling, so the
        // success callback is empty.
        orderProvider.modifyOrder(order.ticket, price, stopLoss ?: .0, takeProfit ?: .0)
                .doOnError(Throwable::printStackTrace)
                .applySchedulers()
                .subscribe({},
                        {
                            view?.showError(it)
                            lifecycle.error(it)
                        })
                .attachToLifecycle(this)
    }

    fun closeOrder() {
        // Progress is shown before the remove request is sent.
        view.showProgress()

        // The whole order volume is passed with the ticket.
        orderProvider.removeOrder(order.ticket, order.volume)
                .applySchedulers()
                .doOnComplete { view.onOrderRemoved() }
                .doOnError { view.onOrderRemoved() }
                .subscribe({},
                        {
                            view?.showError(it)
                            lifecycle.error(it)
                        })
                .attachToLifecycle(this)
    }

    override fun attachView(view: PendingOrderView) {
        super.attachView(view)
        // Every attach starts fresh loads of all four streams.
        loadOrderData()
    }
}
