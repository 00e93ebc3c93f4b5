package unnamed

import com.miralio.android.pa.terminal.data.market.Market
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.order.OrderProvider
import com.miralio.android.pa.terminal.data.quote.QuotesProvider
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * The account's open positions grouped by symbol (in the order their symbols first appear), each
 * with its floating profit; positions are closed at the current quote, one or a whole group.
 */
class OrderListPresenter @Inject constructor(
    private val orderProvider: OrderProvider,
    private val market: Market,
    private val quotesProvider: QuotesProvider
) : BaseDisposableViewModel<OrderGroupsView>() {

    /**
     * Profit streams of the rows on screen; replaced with each new order list.
     */
    private val profits = CompositeDisposable()

    override fun attachView(view: OrderGroupsView) {
        super.attachView(view)
        orderProvider.getOpenOrders()
            .doOnNext { profits.clear() }
            .map { orders -> orders.groupBy { it.symbol }.values.map { group -> group.map(::createRxOrder) } }
            .applySchedulers()
            .subscribe({ this.view?.showOrders(it) }, { this.view?.showError(it) })
            .attachToLifecycle(this, "orders")
    }

    override fun destroy() {
        profits.clear()
        super.destroy()
    }

    fun closeOrder(item: RxOrder) {
        val order = item.order
        quotesProvider.online(order.symbol).take(1).timeout(1, TimeUnit.SECONDS).singleOrError()
            .flatMapCompletable { orderProvider.closePosition(order.ticket, order.getCurrentClosingPrice(it), order.volume, 0) }
            .applySchedulers()
            .subscribe({}, { view?.showError(it) })
            .attachToLifecycle(this)
    }

    /**
     * Each position is closed on its own, so one failure does not stop the others.
     */
    fun closeAllOrders(items: List<RxOrder>) {
        items.forEach(::closeOrder)
    }

    private fun createRxOrder(order: Order) = RxOrder(order, market.orderProfit(order)
        .doOnSubscribe { profits.add(it) }
        .applySchedulers())
}
