/*
 * Drives a chart panel for whichever instrument is currently chosen. Each instrument change resets
 * the view and cancels the summary and order subscriptions. If an instrument is present, it then
 * starts streams for its symbol: a summary of instrument data with open and pending orders, opened
 * and closed order events, and crosshair data. Subscriptions are registered under string keys so
 * they can be detached by key. The shared state is orderContext, which holds the selected order,
 * and disposables, which holds the per-order profit subscriptions.
 */
package unnamed

import java.util.Optional
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import com.miralio.android.pa.terminal.data.market.Market
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.order.OrderProvider
import com.miralio.android.pa.terminal.data.quote.Quote
import com.miralio.android.pa.terminal.data.quote.QuotesProvider
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Function3
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class InstrumentPanelPresenter @Inject constructor(private val market: Market,
                                                   private val instrumentContext: InstrumentContext,
                                                   private val orderProvider: OrderProvider,
                                                   private val instrumentProvider: InstrumentProvider,
                                                   private val orderContext: OrderContext,
                                                   private val candleContext: CandleContext,
                                                   private val quotesProvider: QuotesProvider,
                                                   private val chartTypeContext: ChartTypeContext) : BasePresenter<ChartView>() {
  /**
   * Holds the subscriptions to per-order profit streams made by createRxOrder. It is cleared on
   * instrument change, on destroy and whenever the open-order list emits again, so profit streams
   * of an older list stop running.
   */
  private val disposables = CompositeDisposable()

  override fun attachView(view: ChartView) {
    super.attachView(view)
    subscribeInstrument()
  }

  override fun destroy() {
    super.destroy()
    disposables.clear()
  }

  private fun subscribeInstrument() {
    // Every emission, even an empty Optional, first resets the panel. Only a present instrument
    // then starts the symbol streams, so an empty instrument leaves the panel reset.
    val disposable = instrumentContext.listener()
        .applySchedulers()
        .doOnNext { resetAll() }
        .subscribe {
          if (it.isPresent) {
            loadSymbol(it.get().symbol)
          }
        }
    attachToLifecycle(disposable, this, "instrument")
  }

  private fun resetAll() {
    // Clears the selection so that an order of the previous instrument is not carried over.
    orderContext.value = null
    view.onChartReady()
    cancelSummary()
    cancelOpenOrder()
    cancelCloseOrder()
    cancelSelectedOrder()
  }

  private fun cancelCloseOrder() {
    detachFromLifecycle("close_order")
  }

  private fun cancelOpenOrder() {
    detachFromLifecycle("open_order")
  }

  private fun cancelSelectedOrder() {
    detachFromLifecycle("order")
  }

  private fun cancelSummary() {
    // Profit streams are cancelled together with the summary, because their RxOrders belong to
    // that summary.
    disposables.clear()
    detachFromLifecycle("summary")
  }

  private fun loadSymbol(symbol: String) {
    orderContext.value = null
    subscribeSummary(symbol)
    subscribeOrderOpen(symbol)
    subscribeOrderClose(symbol)
    subscribeCrosshair(symbol)
  }

  private fun subscribeCrosshair(symbol: String) {
    // combineLatest waits until the candle, the live quote and the chart type have each emitted
    // once, then recomputes on every change. CrosshairCombiner yields empty when no candle or
    // chart type is set, and the view then receives null.
    val disposable = Observable.combineLatest(candleContext.listener(),
        quotesProvider.online(symbol),
        chartTypeContext.listener(),
        CrosshairCombiner)
        .applySchedulers()
        .subscribe {
          view.showCrossHair(it.orNull)
        }
    attachToLifecycle(disposable, this, "candle")
  }


  private fun subscribeOrderOpen(symbol: String) {
    // Placed orders and opened positions are handled alike, and the filter keeps only events for
    // this panel's symbol.
    val disposable = Observable.merge(orderProvider.orderPlacedListener(), orderProvider.positionOpenListener())
        .filter { it.symbol == symbol }
        .applySchedulers()
        .subscribe(::onOrderCreated)
    attachToLifecycle(disposable, this, "open_order")
  }

  private fun onOrderCreated(order: Order) {
    // The new order becomes the selection, which the selected-order stream, once started, turns
    // into a price level for the view.
    orderContext.value = order
    view.onOrderClosed(order)
  }

  private fun subscribeSummary(symbol: String) {
    // Emits a ViewDataModel once the instrument and both order lists have arrived, and again on
    // each change. Each open-order emission first clears the old profit streams and restarts the
    // selected-order stream, then wraps the orders in RxOrder, so only the fresh profit
    // subscriptions are kept.
    val observable = Observable.combineLatest(instrumentProvider.getInstrument(symbol).toObservable(),
        orderProvider.getOpenOrders().map { it.filter { it.symbol == symbol } }.doOnNext {
          disposables.clear()
          subscribeSelectedOrder()
        }.map { it.map { createRxOrder(it) } },
        orderProvider.getPendingOrders().map { it.filter { it.symbol == symbol } },
        SummaryCombiner)
    val disposable = observable.applySchedulers()
        .subscribe { view.showChartData(it.instrument, it.open, it.pending) }
    attachToLifecycle(disposable, this, "summary")
  }

  private fun subscribeSelectedOrder() {
    // Only a present selection reaches the view; an empty selection emits nothing, so the last
    // price level is not cleared here.
    val disposable = orderContext.listener()
        .filter(PresentOrderFilter)
        .map { createRxOrder(it.get()) }
        .applySchedulers()
        .subscribe { view.onPriceLevel(it) }
    attachToLifecycle(disposable, this, "order")
  }

  fun selectOrder(order: Order?) {
    // The panel selects the order it was told of, maybe an older copy of it: the selected order
    // (by ticket) stays as it is, or two copies in flight would replace each other without end.
    if (orderContext.value?.ticket != order?.ticket) orderContext.value = order
  }

  private fun subscribeOrderClose(symbol: String) {
    val observable = Observable.merge(orderProvider.positionCloseListener(), orderProvider.orderDeleteListener())
        .filter { it.symbol == symbol }
    val disposable = observable.applySchedulers()
        .subscribe(::onOrderClosed)
    attachToLifecycle(disposable, this, "close_order")
  }

  private fun onOrderClosed(order: Order) {
    // The selection is dropped only when the closed order has the same ticket, and closing any
    // other order of the symbol keeps it. In both cases the order is passed on to the view.
    val selected = orderContext.value
    if (selected != null) {
      if (selected.ticket == order.ticket) {
        orderContext.value = null
      }
    }
    view.onOrderOpened(order)
  }

  /**
   * Each order is closed in its own call, so one failure shows an error without stopping the
   * others.
   */
  fun closeOrders(orders: List<Order>) {
    for (order in orders) {
      closePosition2(order)
    }
  }

  fun closePosition2(order: Order) {
    // The closing price comes from the first live quote for the symbol. If none arrives within one
    // second, the timeout error reaches view.showError, as does any failure of the close itself.
    val disposable = getLastQuote(order.symbol)
        .flatMapCompletable{
          orderProvider.closePosition(order.ticket, order.getCurrentClosingPrice(it), order.volume, 0)
        }
        .applySchedulers()
        .subscribe(NoOpAction, { view.showError(it) })
    attachToLifecycle(disposable, this)
  }

  /**
   * take(1) ends the stream after one quote so that singleOrError succeeds; with no quote, timeout
   * raises a TimeoutException instead.
   */
  private fun getLastQuote(symbol: String) = quotesProvider.online(symbol).take(1).timeout(1, TimeUnit.SECONDS).singleOrError()

  /**
   * doOnSubscribe puts each subscription to the profit stream into disposables, so cancelSummary
   * and the open-order refresh can cancel it no matter who subscribed.
   */
  private fun createRxOrder(order: Order) = RxOrder(order, market.orderProfit(order)
      .doOnSubscribe { disposables.add(it) }
      .applySchedulers())

  private object PresentOrderFilter : Predicate<Optional<Order>> {
    override fun test(t: Optional<Order>): Boolean {
      return t.isPresent
    }

  }

  data class ViewDataModel(val instrument: Instrument,
                           val open: List<RxOrder>,
                           val pending: List<Order>)

  private object SummaryCombiner : Function3<Instrument, List<RxOrder>, List<Order>, ViewDataModel> {

    override fun apply(instrument: Instrument,
                       opened: List<RxOrder>,
                       pendings: List<Order>): ViewDataModel {
      return ViewDataModel(instrument, opened, pendings)
    }
  }
  /**
   * A present candle with an empty chart type gives Optional.empty; only when both are present is
   * CrossHairData built with the quote.
   */
  object CrosshairCombiner : Function3<Optional<Candle2>, Quote, Optional<ChartType>, Optional<ChartView.CrossHairData>> {
    override fun apply(opCandle: Optional<Candle2>, quote: Quote, opChartType: Optional<ChartType>): Optional<ChartView.CrossHairData> {
      var data: ChartView.CrossHairData? = null

      if (opCandle.isPresent && opChartType.isPresent) {
        val candle = opCandle.get()
        val chartType = opChartType.get()
        data = ChartView.CrossHairData(candle, quote, chartType)
      }
      return Optional.ofNullable(data)
    }
  }

  /**
   * A completed close needs no action; only errors are handled.
   */
  private object NoOpAction : Action {
    override fun run() {
    }
  }
}
