/*
 * Loads an account's open orders into LiveData and wraps each Order in an OrderModel. For MT4
 * accounts the orders come from the trade repository one page at a time: loadMore advances page,
 * and reset returns it to zero. For MT5 accounts they come from the order provider's stream, and
 * each model also gets live profit and trading-session streams whose subscriptions are gathered in
 * disposable and cleared in onCleared. refreshOrders appends each batch to the earlier list on
 * later pages and drops repeated tickets. The constructor calls reset, so the first page is
 * requested on creation.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.miralio.android.pa.domain.model.Platform
import com.miralio.android.pa.terminal.data.DataMapper
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import com.miralio.android.pa.terminal.data.market.Market
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.order.OrderProvider
import com.miralio.android.pa.terminal.data.quote.QuotesProvider
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class OpenOrdersViewModel @Inject constructor(
        private val account: AccountModel,
        private val market: Market,
        private val instrumentProvider: InstrumentProvider,
        private val tradeRepository: TradeRepository,
        private val orderProvider: OrderProvider,
        private val quotesProvider: QuotesProvider
) : BaseViewModel() {

    /**
     * Used by applySchedulers for the account-profit and order-list subscriptions.
     */
    private val scheduler: Scheduler = Schedulers.newThread()
    private val disposable = CompositeDisposable()
    private val profitLiveData = MutableLiveData<Double>()
    /**
     * A page's offset is page * pageSize, so page 2 starts at 202.
     */
    private val pageSize = 101
    private var page = 0
    /**
     * Set to true when an MT4 page comes back full (size >= pageSize), which means more orders may
     * follow; reset clears it.
     */
    private var busy = false

    private val openOrdersLiveData = MutableLiveData<List<OrderModel>>()

    init {
        reset()

        // Only MT5 accounts publish account profit, so profitLiveData stays unset for other
        // platforms.
        if (account.platform == Platform.MT5) {
            market.accountProfit()
                    .applySchedulers(scheduler)
                    .subscribe(Consumer { profitLiveData.value = it }, Consumer(::reportError))
                    .attachToLifecycle(this)
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }

    fun closePosition(order: Order) {
        // Takes one quote for the symbol and closes the whole volume at the order's closing price
        // for that quote; errors from either step go to onOuterError.
        getLastQuote(order.symbol)
                .flatMapCompletable { orderProvider.closePosition(order.ticket, order.getCurrentClosingPrice(it), order.volume, 0) }
                .applySchedulers()
                .subscribe(NoOpRunnable, Consumer(::onOuterError))
                .attachToLifecycle(this)
    }

    private object NoOpRunnable : Action {
        override fun run() {}
    }

    private object InstrumentTimeCombiner : BiFunction<Instrument, Long, TradingSession> {
        override fun apply(t1: Instrument, t2: Long): TradingSession {
            // The interval tick t2 is ignored; the session is recomputed from the current clock,
            // once per second after the instrument has loaded.
            return InstrumentUtils.getTradingSessionAt(t1, System.currentTimeMillis())
        }
    }

    private fun createItem(order: Order) =
            if (account.platform == Platform.MT5) {
                // doOnSubscribe records each subscription made by the OrderModel's consumers in
                // disposable, so onCleared can end these per-order streams.
                OrderModel(order, market.orderProfit(order)
                        .doOnSubscribe { disposable.add(it) }
                        .applySchedulers(),
                        Observable.combineLatest(instrumentProvider.getInstrument(order.symbol).toObservable(),
                                Observable.interval(0, 1, TimeUnit.SECONDS),
                                InstrumentTimeCombiner)
                                .applySchedulers()
                                .doOnSubscribe { disposable.add(it) })
            } else {
                OrderModel(order)
            }

    fun getProfitLiveData() = profitLiveData

    /**
     * Emits the first online quote, fails with a timeout error if none arrives within one second,
     * and errors through singleOrError if the source completes empty.
     */
    fun getLastQuote(symbol: String) = quotesProvider.online(symbol)
            .take(1)
            .timeout(1, TimeUnit.SECONDS)
            .singleOrError()

    private object OrderDataMapper : Function<List<com.miralio.android.pa.domain.model.Order>, List<Order>> {
        override fun apply(t: List<com.miralio.android.pa.domain.model.Order>): List<Order> =
                t.mapTo(ArrayList()) { DataMapper.map(it) }
    }

    fun getOpenOrders(): Observable<List<Order>> =
            when (account.platform) {
                // For example, page 1 asks for 101 orders after skipping the first 101. The MT5
                // branch ignores paging, so a higher page re-appends its full list, which
                // DistinctTicketFilter then deduplicates.
                Platform.MT4 -> tradeRepository.getOpenOrders(account.number, account.platform, pageSize, page * pageSize)
                        .doOnSuccess { busy = it.size >= pageSize }
                        .map(OrderDataMapper)
                        .toObservable()
                Platform.MT5 -> orderProvider.getOpenOrders()
            }

    fun getPageSize() = pageSize

    fun isBusy() = busy

    fun getOpenOrdersLiveData(): MutableLiveData<List<OrderModel>> {
        return openOrdersLiveData
    }

    /**
     * Keeps the first item for each ticket in list order; older pages come first, so an order
     * already shown keeps its existing model and the newer duplicate is dropped.
     */
    private object DistinctTicketFilter : Function<List<OrderModel>, List<OrderModel>> {
        override fun apply(t: List<OrderModel>): List<OrderModel> {
            val result = ArrayList<OrderModel>()
            val seenTickets = HashSet<Any>()
            for (item in t) {
                if (seenTickets.add(item.order.ticket)) {
                    result += item
                }
            }
            return result
        }
    }

    fun refreshOrders() {
        // Earlier items are kept only for later pages, so a reset at page 0 replaces the list. The
        // snapshot is taken once, so each emission of a continuing MT5 stream appends to this
        // snapshot, not to the latest value.
        val list: List<OrderModel> = if (openOrdersLiveData.value != null && page > 0) openOrdersLiveData.value!! else emptyList()
        getOpenOrders()
                .map { list + it.map(::createItem) }
                .map(DistinctTicketFilter)
                .applySchedulers(scheduler)
                .subscribe(Consumer { openOrdersLiveData.value = it }, Consumer(::reportError))
                .attachToLifecycle(this)
    }

    /**
     * Does not check busy itself; callers use isBusy to decide whether another page exists.
     */
    fun loadMore() {
        page++
        refreshOrders()
    }

    fun reset() {
        busy = false
        page = 0
        refreshOrders()
    }
}
