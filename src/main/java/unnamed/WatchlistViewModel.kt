/*
 * Builds the watchlist screen's instrument list by combining all instruments, the cleaned search
 * query and the selected asset group, then posts the filtered, ordered WatchListItem lists to
 * itemsData. The selected group is also posted to groupData. Each item carries its own streams for
 * bid, day change percent, candles, active alerts and watchlist membership, built in
 * createWatchItem. Per-symbol subscriptions register keyed disposables when subscribed. Watchlist
 * additions and removals run as coroutines whose failures go to ErrorHandler, and the stored
 * watchlist flow is what subscribe combines into a Watchlist group.
 */
package unnamed

import java.util.Optional
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.miralio.android.pa.terminal.data.candles.Candle
import com.miralio.android.pa.terminal.data.candles.CandleProvider
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import com.miralio.android.pa.terminal.data.quote.Quote
import com.miralio.android.pa.terminal.data.quote.QuotesProvider
import com.jakewharton.rx.replayingShare
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asObservable

class WatchlistViewModel @Inject constructor(
    private val context: Context,
    private val groupContext: AssetGroupContext,
    val searchContext: SearchContext,
    private val configRepository: ConfigRepository,
    private val quotesProvider: QuotesProvider,
    private val candleProvider: CandleProvider,
    private val instrumentProvider: InstrumentProvider,
    private val priceAlertsRepository: AlertRepository
) : BaseViewModel() {

    companion object {
        /**
         * One day in milliseconds (86,400,000), used to set the end of the candle window from
         * startTime.
         */
        private const val DAY = 24 * 60 * 60 * 1000L
    }

    /**
     * Orders instruments by where their stripLowerCase symbol sits in the watchlist list, which
     * subscribe normalizes the same way. With list ["eurusd","gbpusd"], EURUSD ranks 0 and GBPUSD
     * ranks 1, while an unlisted symbol gets indexOf -1 and sorts before both.
     */
    private class SymbolOrderComparator(private val watchlist: SymbolCatalog.AssetFilter.Watchlist) : Comparator<Instrument> {
        override fun compare(o1: Instrument, o2: Instrument): Int {
            val s1 = InstrumentUtils.stripLowerCase(o1.symbol)
            val s2 = InstrumentUtils.stripLowerCase(o2.symbol)
            return compareValues(watchlist.list.indexOf(s1), watchlist.list.indexOf(s2))
        }
    }

    private object BidMapper : Function<Quote, Double> {
        override fun apply(it: Quote) = it.bid
    }

    private object OpenPriceMapper : Function<List<Candle>, Double> {
        /**
         * first() throws on an empty list, so createWatchItem filters out empty candle lists
         * before this mapper runs.
         */
        override fun apply(it: List<Candle>) = it.first().open
    }

    private object ChangePercentCombiner : BiFunction<Double, Double, Double> {
        /**
         * Gives the percent move from the open: bid 1.10 against open 1.00 yields 10.0. An open of
         * 0 gives Infinity or NaN.
         */
        override fun apply(current: Double, open: Double) = (current - open) / open * 100
    }

    /**
     * Only a Watchlist group is rebuilt with the latest stored list. Other groups pass through
     * unchanged, though any watchlist change still re-emits them.
     */
    private object GroupWatchlistCombiner : BiFunction<SymbolCatalog.AssetFilter, List<String>, SymbolCatalog.AssetFilter> {
        override fun apply(group: SymbolCatalog.AssetFilter, watchlist: List<String>): SymbolCatalog.AssetFilter {
            return when (group) {
                is SymbolCatalog.AssetFilter.Watchlist -> SymbolCatalog.AssetFilter.Watchlist(watchlist)
                else -> group
            }
        }
    }

    private val errorHandler = ErrorHandler(this)
    /**
     * Keyed by the symbol passed to loadCandles. The concurrent map lets loads for several symbols
     * write without extra locking.
     */
    private val candleCache = ConcurrentHashMap<String, List<Candle>>()
    /**
     * Computed once, when the view model is created, so every candle request uses this same day
     * window.
     */
    private val startTime = DateUtils2.startOfDayMillis()
    private val endTime = startTime + DAY

    val groupData = MutableLiveData<SymbolCatalog.AssetFilter>()
    val itemsData = MutableLiveData<List<WatchListItem>>()

    init {
        subscribe()
    }

    fun subscribe() {
        // A retry replaces the streams of an earlier call instead of running beside them.
        detachFromLifecycle("group")
        detachFromLifecycle("watchlist")
        // Reset before the streams restart. The list stream moves it to Idle on its next emission,
        // or to Error on failure.
        uiState.value = UiState.Done

        val allInstruments = instrumentProvider
            .getInstruments()
            .toObservable()

        val search = searchContext
            .queryChanges()
            .map(SymbolSanitizer)

        // replayingShare lets groupData and the list stream share one upstream subscription, and a
        // late subscriber gets the last group at once.
        val group = Observable
            .combineLatest(
                groupContext.listener().filterOptional(),
                configRepository.getWatchlistFlow()
                    .map { watchlist -> watchlist.map(InstrumentUtils::stripLowerCase) }
                    .asObservable(),
                GroupWatchlistCombiner
            )
            .replayingShare()

        group
            .applySchedulers()
            .subscribe(
                { groupData.value = it },
                { logger.error(it) }
            )
            .attachToLifecycle(this, "group")

        // combineLatest waits until instruments, search and group have each emitted once. Every
        // later emission rebuilds all items through createWatchItem, so each item gets fresh
        // per-symbol streams.
        Observable
            .combineLatest(
                allInstruments,
                search,
                group,
                Function3 { list: List<Instrument>, searchQuery: String, filter: SymbolCatalog.AssetFilter ->
                    list
                        .filter(filter, searchQuery)
                        .map { createWatchItem(it) }
                }
            )
            .applySchedulers()
            .doOnNext { uiState.value = UiState.Idle }
            .filter { it != itemsData.value }
            .subscribe(
                { itemsData.value = it },
                { uiState.value = UiState.Error(it) }
            )
            .attachToLifecycle(this, "watchlist")
    }

    fun addToWatchlist(item: WatchListItem) {
        // The normal symbol is the form stored in the watchlist.
        val normalSymbol = InstrumentUtils.getNormalSymbol(item.instrument)
        viewModelScope.launch(errorHandler) {
            configRepository.addWatchlistItem(normalSymbol)
        }
    }

    fun removeFromWatchlist(item: WatchListItem) {
        val normalSymbol = InstrumentUtils.getNormalSymbol(item.instrument)
        viewModelScope.launch(errorHandler) {
            configRepository.removeWatchlistItem(normalSymbol)
        }
    }

    /**
     * Emits true while at least one alert for the symbol is not executed. An empty alert list
     * gives false.
     */
    fun observeAlerts(symbol: String): Observable<Boolean> {
        return priceAlertsRepository.observeAlerts(
            InstrumentUtils.stripLowerCase(symbol)
        )
            .map { alerts -> alerts.any { !it.executed } }
            .asObservable()
            .applySchedulers()
            .doOnSubscribe { attachDisposable(it, "alerts$symbol") }
    }

    fun loadCandles(symbol: String): Observable<List<Candle>> {
        // The day's candles are fetched once per symbol and then served from the cache
        return Observable.fromCallable {
            // The cache is checked when the stream is subscribed, not when this method is called.
            // On a miss, blockingGet waits for the provider on the subscribing thread. Two
            // overlapping first loads of one symbol can both fetch.
            candleCache[symbol] ?: candleProvider
                .candles(symbol, 60, startTime, endTime)
                .doOnSuccess { candleCache[symbol] = it }
                .blockingGet()
        }
            .applySchedulers()
            .doOnSubscribe { attachDisposable(it, "candles$symbol") }
    }

    fun observeBid(symbol: String): Observable<Double> {
        return quotesProvider.online(symbol)
            .map(BidMapper)
            .applySchedulers()
            .doOnSubscribe { attachDisposable(it, "quote$symbol") }
    }

    fun createWatchItem(instrument: Instrument): WatchListItem {
        val alerts = observeAlerts(instrument.symbol)

        // Shared so the price and the change percent use one quote subscription.
        val bid = observeBid(instrument.symbol)
            .replayingShare()

        // Shared so the candles and the open-price lookup cause only one load.
        val candle = loadCandles(instrument.symbol)
            .replayingShare()

        // Emits nothing until a bid arrives and the candle list is non-empty.
        val changePercent =
            Observable.combineLatest(
                bid,
                candle
                    .filter { it.isNotEmpty() }
                    .map(OpenPriceMapper),
                ChangePercentCombiner
            )

        val isInWatchlist = configRepository
            .getWatchlistFlow()
            .map { watchlist ->
                watchlist.contains(InstrumentUtils.stripLowerCase(instrument.symbol))
            }
            .asObservable()

        return WatchListItem(
            instrument = instrument, price = bid, change = changePercent,
            candles = candle, alerts = alerts, favorite = isInWatchlist
        )
    }

    private fun List<Instrument>.filter(group: SymbolCatalog.AssetFilter, search: String): List<Instrument> {
        // The text match ignores case and accepts the normal symbol, its formatted form or the
        // name. An empty search matches every instrument, because contains("") is true.
        return this.filter {
            InstrumentUtils.getNormalSymbol(it).contains(search, true) ||
                InstrumentUtils.toSymbolFormat(InstrumentUtils.getNormalSymbol(it), context).contains(search, true) ||
                (InstrumentUtils.getName(it, context)?.contains(search, true) ?: false)
        }.filter(group.filter)
            .let {
                // Only a Watchlist group is re-sorted into the user's own order. Other groups keep
                // the provider's order.
                if (group is SymbolCatalog.AssetFilter.Watchlist) {
                    it.sortedWith(SymbolOrderComparator(group))
                } else it
            }
    }

    private class ErrorHandler(
        private val vm: WatchlistViewModel
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            vm.logger.error(exception)
            // postValue is used because the exception handler can run off the main thread.
            vm.uiState.postValue(UiState.Error(exception))
        }
    }

    private object SymbolSanitizer : Function<Optional<String>, String> {
        /**
         * An absent query becomes "". "EUR/USD " becomes "EURUSD", matching the normal-symbol form
         * used in filtering.
         */
        override fun apply(it: Optional<String>) = it.orNull()?.replace("/", "")?.trim() ?: ""
    }
}
