/*
 * Connects a chart view to a set of reactive context streams (instrument, period, chart type,
 * order type, pending price, stop loss, take profit, analytics, view state) and to candle, quote,
 * order and indicator providers. attachView starts all the subscriptions. When a period and an
 * instrument are both present, the presenter builds a new candle flow. The first non-empty candle
 * batch from that flow starts the quote stream and switches the flow online. Selecting an
 * instrument loads its open and pending orders and tracks the profit of each open order. Shared
 * state is the current candleFlow and the online flag, and subscriptions are registered under
 * string keys so that detachFromLifecycle can stop one group without touching the others.
 */
package unnamed

import java.util.Optional
import com.miralio.android.pa.terminal.data.candles.Candle
import com.miralio.android.pa.terminal.data.candles.CandleProvider
import com.miralio.android.pa.terminal.data.candles.Period
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import com.miralio.android.pa.terminal.data.layer.LayerProvider
import com.miralio.android.pa.terminal.data.market.Market
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.order.Order.Type
import com.miralio.android.pa.terminal.data.order.OrderProvider
import com.miralio.android.pa.terminal.data.quote.Quote
import com.miralio.android.pa.terminal.data.quote.QuotesProvider
import com.miralio.android.pa.terminal.data.server.ServerProvider
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named
import org.apache.commons.math3.util.Precision

/**
 * quotesEnabled is injected under the name "tutorial". When it is true, subscribeOrder returns
 * early, so no order line is ever drawn.
 */
class ChartPresenter @Inject constructor(
        candleRepository: CandleProvider,
        private val quotesProvider: QuotesProvider,
        private val instrumentContext: InstrumentContext,
        private val orderTypeContext: OrderTypeContext,
        private val periodContext: PeriodTypeToken,
        private val chartTypeContext: ChartTypeContext,
        private val orderContext: OrderContext,
        private val candleContext: CandleContext,
        private val orderProvider: OrderProvider,
        instrumentProvider: InstrumentProvider,
        private val market: Market,
        private val pendingContext: PendingContext,
        private val stopLossContext: StopLossContext,
        private val takeProfitContext: TakeProfitContext,
        private val analyticsContext: AnalyticsContext,
        private val serverProvider: ServerProvider,
        private val layerProvider: LayerProvider,
        private val zoomOutContext: ZoomOutContext,
        private var viewStateContext: ViewStateContext,
        @Named("tutorial") private val quotesEnabled: Boolean
) : BaseDisposableViewModel<ChartView2>() {

    private val candleProvider: CandleProvider = candleRepository
    /**
     * Holds the flow for the current period and symbol. It is null until the first onChartParams
     * call, and it is destroyed and replaced on every later call.
     */
    private var candleFlow: CandleProvider.Flow? = null
    /**
     * Records whether the quote stream and flow.online() have been started for the current flow.
     * It is set back to false whenever a new candle subscription subscribes.
     */
    private var online = false
    /**
     * A single scheduler instance shared by most subscriptions through applySchedulers(scheduler);
     * the no-argument overload is used elsewhere.
     */
    private val scheduler = Schedulers.newThread()

    override fun attachView(view: ChartView2) {
        super.attachView(view)

        subscribeChartParams()
        subscribeChartType()
        subscribeInstrument()
        subscribePending()
        subscribeStopLoss()
        subscribeTakeProfit()
        subscribeAnalytics()
        subscribeTradingLevels()
        subscribeIndicators()
        subscribeOrder()
        subscribeViewState()
    }

    private fun subscribeOrder() {
        if (quotesEnabled) {
            return
        }

        orderContext.listener()
                .subscribe {
                    // The second let is a plain call, not a safe call, so an empty Optional passes
                    // null to setOrderLine instead of skipping it.
                    it.orNull
                            ?.let { order -> mapOrder(order) }
                            .let { item -> view.setOrderLine(item) }
                }
                .attachToLifecycle(this)
    }

    private fun subscribeViewState() {
        viewStateContext.listener()
                .subscribe { tip ->
                    val state = tip.orNull
                    // Pending orders are shown only for ViewState.PENDING; an empty value or any
                    // other state hides them.
                    view.setPendingOrdersVisible(state == ViewState.PENDING)
                }
                .attachToLifecycle(this)
    }

    private fun subscribeIndicators() {
        // removeIndicators runs for every instrument emission, empty ones included, because it
        // comes before the filter. switchMap then drops the previous symbol's layer stream when a
        // new instrument arrives.
        instrumentContext.listener()
                .doOnNext { view.removeIndicators() }
                .filter(Optional<Instrument>::isPresent)
                .map(Optional<Instrument>::get)
                .switchMap {
                    layerProvider.listener(it.getNormalSymbol())
                            .toObservable()
                            .applySchedulers()
                }
                .applySchedulers()
                .subscribe {
                    view.setIndicators(it)
                }
                .attachToLifecycle(this)
    }

    private fun subscribeAnalytics() {
        analyticsContext.listener()
                .applySchedulers(scheduler)
                .subscribe {
                    // An empty analytics value reaches showAnalytics as null.
                    view.showAnalytics(it.orNull)
                }
                .attachToLifecycle(this, "analytics")
    }

    private fun subscribeStopLoss() {
        stopLossContext.listener()
                .applySchedulers(scheduler)
                .subscribe { view.setAskLine(it.orNull) }
                .attachToLifecycle(this, "sl")
    }

    private fun subscribeTakeProfit() {
        takeProfitContext.listener()
                .applySchedulers(scheduler)
                .subscribe { view.setSpreadLine(it.orNull) }
                .attachToLifecycle(this, "tp")
    }

    private fun subscribeInstrument() {
        instrumentContext.listener()
                .applySchedulers(scheduler)
                .subscribe { instrument ->
                    if (instrument.isPresent) {
                        // A present instrument loads its orders and sets it on the view; an empty
                        // one clears both order lists.
                        loadInstrumentData(instrument.get())
                    } else {
                        onInstrumentCleared()
                    }
                }
                .attachToLifecycle(this, "instrument")
    }

    private fun subscribePending() {
        pendingContext.listener()
                .applySchedulers(scheduler)
                .subscribe {
                    // Pending prices drive setBidLine, and an empty value passes null.
                    view.setBidLine(it.orNull)
                }
                .attachToLifecycle(this, "pending")
    }

    private fun subscribeChartParams() {
        // combineLatest emits only after both streams have produced a present value. After that,
        // any change re-emits. The 100 ms debounce collapses quick changes: switching instrument
        // and then period within 100 ms gives a single onChartParams call.
        Observable.combineLatest(
                periodContext.listener()
                        .filter(Optional<Period>::isPresent)
                        .map(Optional<Period>::get),
                instrumentContext.listener()
                        .filter(Optional<Instrument>::isPresent)
                        .map { it.get().symbol },
                BiFunction { period: Period, instrument: String ->
                    ChartParams(period, instrument)
                })
                .debounce(100, TimeUnit.MILLISECONDS)
                .applySchedulers(scheduler)
                .subscribe(
                        this::onChartParams,
                        ::onOuterError
                )
                .attachToLifecycle(this, "params")
    }

    private fun subscribeChartType() {
        chartTypeContext.listener()
                .filter(Optional<ChartType>::isPresent)
                .map(Optional<ChartType>::get)
                .applySchedulers(scheduler)
                .subscribe { view.setChartType(it) }
                .attachToLifecycle(this, "chart_type")
    }

    /**
     * All five streams must emit at least once before anything is drawn. The quote stream is
     * switched to the current instrument's symbol. The combined array is untyped, so each value is
     * unwrapped with as?, and a value of an unexpected type becomes null.
     */
    private fun subscribeTradingLevels() =
            Observable.combineLatest(
                    arrayOf(
                            orderTypeContext.listener(),
                            takeProfitContext.listener(),
                            stopLossContext.listener(),
                            pendingContext.listener(),
                            instrumentContext.listener()
                                    .filter(Optional<Instrument>::isPresent)
                                    .switchMap { quotesProvider.online(it.get().symbol).applySchedulers() }
                    )
            ) { it }
                    .applySchedulers()
                    .subscribe { array ->
                        val type = array[0]
                        val takeProfit = array[1]
                        val stopLoss = array[2]
                        val pending = array[3]

                        val tp = (takeProfit as Optional<*>).orNull as? Double
                        val sl = (stopLoss as Optional<*>).orNull as? Double
                        val pendingPrice = (pending as Optional<*>).orNull as? Double
                        val actualType = (type as Optional<*>).orNull as? Type
                        val actualQuote = array[4] as? Quote

                        // With both stop loss and take profit set and no pending price, both bands
                        // are drawn between those two levels and the quote-based path is skipped.
                        // So the later branches see a null pending price only when at most one of
                        // stop loss and take profit is set.
                        if (sl != null && tp != null && pendingPrice == null) {
                            view.setLowerBand(tp, sl)
                            view.setUpperBand(sl, tp)
                            return@subscribe
                        }

                        // Without a pending price, the level is measured from the current quote side
                        val actualPrice = pendingPrice ?: when {
                            // A buy is measured from the ask and a sell from the bid. Any other or
                            // missing type, or a missing quote, gives null and clears both bands.
                            // Example: BUY, ask 1.1050, take profit 1.1100 gives
                            // setUpperBand(1.1050, 1.1100) and, without a stop loss,
                            // setLowerBand(null, null).
                            actualType == Type.BUY -> actualQuote?.ask
                            actualType == Type.SELL -> actualQuote?.bid
                            else -> null
                        }

                        // The upper band uses take profit and the lower band uses stop loss. Each
                        // band is cleared on its own when its level or the reference price is
                        // missing.
                        if (tp != null && actualPrice != null) {
                            view.setUpperBand(actualPrice, tp)
                        } else {
                            view.setUpperBand(null, null)
                        }

                        if (sl != null && actualPrice != null) {
                            view.setLowerBand(actualPrice, sl)
                        } else {
                            view.setLowerBand(null, null)
                        }
                    }
                    .attachToLifecycle(this)

    /**
     * Detaching the keyed order subscriptions stops updates for the previous symbol from refilling
     * the lists that were just emptied.
     */
    private fun onInstrumentCleared() {
        view.setOrders(emptyList())
        view.setPendingOrders(emptyList())
        detachFromLifecycle("open_orders")
        detachFromLifecycle("pending_orders")
    }

    private fun loadInstrumentData(instrument: Instrument) {
        loadOpenOrders(instrument.symbol)
        loadPendingOrders(instrument.symbol)
        view.setInstrument(instrument)
    }

    /**
     * Orders are filtered to the symbol before mapping. The unfiltered list is never mapped, so
     * mapOrder sees only this instrument's orders.
     */
    private fun loadOpenOrders(symbol: String) {
        orderProvider.getOpenOrders()
                .map { it.filter { it.symbol == symbol } }
                .applySchedulers(scheduler)
                .map { list ->
                    val items = list.map(::mapOrder)
                    // Profit updates are written into the same OrderItem objects that are returned
                    // here. The indexes line up because items is mapped one-to-one from list.
                    updateOrdersProfit(list, items)
                    items
                }
                .subscribe { view.setOrders(it) }
                .attachToLifecycle(this, "open_orders")
    }

    private fun loadPendingOrders(symbol: String) {
        orderProvider.getPendingOrders()
                .map { it.filter { it.symbol == symbol } }
                .map { pendings -> pendings.map(::mapOrder) }
                .applySchedulers(scheduler)
                .subscribe { view.setPendingOrders(it) }
                .attachToLifecycle(this, "pending_orders")
    }

    /**
     * The old candle and quote subscriptions are stopped before the old flow is destroyed.
     * view.clear runs only when a previous flow existed, so the first call does not clear the
     * view. The new flow is subscribed and asked for candles at the server's current time before
     * it becomes candleFlow.
     */
    private fun onChartParams(params: ChartParams) {
        stopCandleSubscription()
        stopQuoteSubscription()
        candleFlow?.destroy()
        candleFlow?.let {
            view.clear()
        }
        val flow = candleProvider.createFlow(params.symbol, params.period.minutes)
        subscribeCandles(flow)
        requestFlowCandles(flow, serverProvider.time())
        candleFlow = flow
        view.setPeriod(params.period)
    }

    private fun subscribeCandles(flow: CandleProvider.Flow) {
        flow.listen()
                .applySchedulers(scheduler)
                .map { it.map(::toCandleItem) }
                .doOnSubscribe { online = false }
                .subscribe({ list ->
                    view.setCandles(list)
                    // An empty batch leaves a pending zoom-out in place. The first non-empty batch
                    // resets the chart and clears the context, so the reset happens once per value
                    // set.
                    if (list.isNotEmpty() && zoomOutContext.hasValue()) {
                        // clear old screen
                        view.resetChart()
                        // reset context
                        zoomOutContext.setValue(null)
                    }

                    // Quotes are started once, after the first non-empty batch of candles
                    if (!online && list.isNotEmpty()) {
                        // The quote stream uses the "quote" key, which onChartParams detaches
                        // before the next flow is built.
                        subscribeQuote(flow.symbol)
                        flow.online()
                        online = true
                    }
                }, ::onOuterError)
                .attachToLifecycle(this, "candle")
    }

    /**
     * Loads candles for the given date on the current flow; it does nothing before the first chart
     * params arrive.
     */
    fun requestCandles(date: Long) {
        candleFlow?.let {
            requestFlowCandles(it, date)
        }
    }

    private fun requestFlowCandles(flow: CandleProvider.Flow, date: Long) {
        flow.candles(date)
    }

    /**
     * The candle is both published to candleContext and marked on the chart.
     */
    fun addCandle(candle: Candle2) {
        candleContext.setValue(candle)
        view.addCandleMarker(candle)
    }

    private fun subscribeQuote(symbol: String) {
        quotesProvider.online(symbol)
                .applySchedulers(scheduler)
                .subscribe(
                        { view.updateQuote(it) },
                        ::onOuterError
                )
                .attachToLifecycle(this, "quote")
    }

    /**
     * Each order's profit stream is merged, and every emitted profit is written into the item at
     * that order's position in orders. The result is truncated to two decimals before conversion
     * to Float, for example 12.3456 becomes 12.34.
     */
    private fun updateOrdersProfit(orders: List<Order>, items: List<OrderItem>) {
        Observable.just(orders)
                .flatMapIterable { it }
                .flatMap { order ->
                    market.orderProfit(order)
                            .doOnNext { profit ->
                                val index = orders.indexOf(order)
                                if (items.size > index) {
                                    items[index].updateProfit(profit.roundToTwoDecimals().toFloat())
                                }
                            }
                }
                .applySchedulers(scheduler)
                .subscribe {}
                .attachToLifecycle(this, "orders_profit")
    }

    /**
     * Only the six trade types map to an item kind. Any other type throws IllegalStateException
     * inside the calling stream.
     */
    private fun mapOrder(order: Order): OrderItem = OrderItem(
            order.openTime,
            order.price.toFloat(),
            order.profit.toFloat(),
            when (order.resolveType()) {
                Type.BUY -> OrderItem.OrderItemKind.BUY
                Type.BuyLimit -> OrderItem.OrderItemKind.BUY_LIMIT
                Type.BuyStop -> OrderItem.OrderItemKind.BUY_STOP
                Type.SELL -> OrderItem.OrderItemKind.SELL
                Type.SellLimit -> OrderItem.OrderItemKind.SELL_LIMIT
                Type.SellStop -> OrderItem.OrderItemKind.SELL_STOP
                else -> throw IllegalStateException("not a trade order: ${order.type}")
            })

    /**
     * Prices are converted to Float and passed in the order high, low, open, close.
     */
    private fun toCandleItem(candle: Candle): Candle2 = Candle2(
            candle.time,
            candle.high.toFloat(),
            candle.low.toFloat(),
            candle.open.toFloat(),
            candle.close.toFloat())

    /**
     * Stops only the subscription registered under "candle"; the flow itself is destroyed
     * separately in onChartParams.
     */
    private fun stopCandleSubscription() {
        detachFromLifecycle("candle")
    }

    private fun stopQuoteSubscription() {
        detachFromLifecycle("quote")
    }

    /**
     * ROUND_DOWN truncates toward zero, so 3.789 becomes 3.78 and -3.789 becomes -3.78.
     */
    private fun Double.roundToTwoDecimals(): Double = Precision.round(this, 2, BigDecimal.ROUND_DOWN)
}
