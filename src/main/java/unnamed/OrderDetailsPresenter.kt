/*
 * Presents a single open order. Attaching a view starts four streams: instrument, order profit,
 * closing price and stop-loss/take-profit bounds. Each stream pushes its own callback to the view.
 * modifyOrder and closeOrder are user actions. Every subscription is attached to this lifecycle,
 * and errors go to lifecycle.error.
 */
package unnamed

import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import com.miralio.android.pa.terminal.data.market.Market
import com.miralio.android.pa.terminal.data.market.closeBoundSL
import com.miralio.android.pa.terminal.data.market.closeBoundTP
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.order.OrderProvider
import com.miralio.android.pa.terminal.data.quote.Quote
import com.miralio.android.pa.terminal.data.quote.QuotesProvider
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class OrderDetailsPresenter @Inject constructor(
    private val order: Order,
    private val market: Market,
    private val orderProvider: OrderProvider,
    private val quotesProvider: QuotesProvider,
    private val instrumentProvider: InstrumentProvider
) : BaseDisposableViewModel<TradingCallbacks>() {
    override fun attachView(view: TradingCallbacks) {
        super.attachView(view)
        // Runs after super.attachView, because the subscriber lambdas below use view.
        subscribeToUpdates()
    }

    private fun subscribeToUpdates() {
        instrumentProvider.getInstrument(order.symbol)
            .applySchedulers()
            .subscribe(
                {
                    view.onOrderUpdate(it, order)
                },
                lifecycle::error
            ).attachToLifecycle(this)

        market.orderProfit(order)
            .applySchedulers()
            .subscribe({ view.onEquity(it) }, lifecycle::error)
            .attachToLifecycle(this)

        // resolveType() selects the side, which decides the price used to close the position.
        market.priceToClosePosition(order.symbol, order.resolveType())
            .applySchedulers()
            .subscribe({ view.onProfitUpdate(it) }, lifecycle::error)
            .attachToLifecycle(this)

        market.calculateBounds(order.symbol)
            .applySchedulers()
            .subscribe({
                // Bounds are computed per symbol, and closeBoundSL and closeBoundTP then narrow
                // them to this order's type.
                view.onMarginUpdate(
                    it.closeBoundSL(order.resolveType()),
                    it.closeBoundTP(order.resolveType())
                )
            }, lifecycle::error)
            .attachToLifecycle(this)
    }

    /**
     * Takes only the first online quote. If none arrives within one second, timeout emits
     * TimeoutException, and singleOrError passes it downstream as the Single's error.
     */
    private fun getLastQuote(): Single<Quote> = quotesProvider.online(order.symbol)
        .take(1)
        .timeout(1, TimeUnit.SECONDS)
        .singleOrError()

    fun modifyOrder(takeProfit: Double?, stopLoss: Double?) {
        // A null stop-loss or take-profit is sent as 0.0. The order's own price is passed
        // unchanged.
        orderProvider.modifyOrder(order.ticket, order.price, stopLoss ?: 0.0, takeProfit ?: 0.0)
            .applySchedulers()
            .subscribe({
            }, {
                // view is accessed with a null-safe call here, so the error reaches
                // lifecycle.error even without a view.
                view?.onError(it)
                lifecycle.error(it)

            })
            .attachToLifecycle(this)
    }

    fun closeOrder() {
        // The view is notified before the quote request starts.
        view?.onLoaded()
        // The closing price comes from the freshly fetched quote and the full order volume is
        // closed. onFinish fires on both completion and error, and an error also reaches
        // view.onError and lifecycle.error.
        getLastQuote().flatMapCompletable { quote ->
            orderProvider.closePosition(
                order.ticket,
                order.getCurrentClosingPrice(quote),
                order.volume,
                0
            )
        }.applySchedulers()
            .doOnComplete { view.onFinish() }
            .doOnError { view.onFinish() }
            .subscribe({
            }, {
                view?.onError(it)
                lifecycle.error(it)
            }).attachToLifecycle(this)
    }
}
