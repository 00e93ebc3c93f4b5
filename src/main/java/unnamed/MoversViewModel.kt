/*
 * On creation, fetches losers and winners concurrently, keeps one entry per symbol, orders them by
 * absolute change and posts list items to winnersLosers. Each item carries Rx streams of candles,
 * live bids and a change that starts at the reported move and then tracks the live price. Candles
 * are cached per symbol.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.miralio.android.pa.domain.model.WinnerLoser
import com.miralio.android.pa.terminal.data.candles.Candle
import com.miralio.android.pa.terminal.data.candles.CandleProvider
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import com.miralio.android.pa.terminal.data.quote.QuotesProvider
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.math.absoluteValue
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitSingleOrNull

class MoversViewModel @Inject constructor(
        private val filter: WinnersLosersSource.Filter,
        private val candles: CandleProvider,
        private val quotes: QuotesProvider,
        private val instruments: InstrumentProvider,
        opportunityRepository: WinnersLosersSource) : BaseViewModel() {

    /**
     * Keyed by symbol; filled on the first successful fetch so later loads reuse it.
     */
    private val candleCache = ConcurrentHashMap<String, List<Candle>>()
    val winnersLosers = MutableLiveData<List<OpportunityListItem>>()

    /**
     * Logs failures from the init coroutine; winnersLosers is then left unset.
     */
    val errorHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, e: Throwable) {
            logger.error(e)
        }
    }

    init {
        viewModelScope.launch(errorHandler) {
            val losers = async { opportunityRepository.getLosers(filter) }
            val winners = async { opportunityRepository.getWinners(filter) }
            // awaitAll fails if either call fails; losers come first, so distinctBy keeps a
            // symbol's loser entry when both lists contain it.
            awaitAll(losers, winners)
                .flatten()
                .distinctBy { it.symbol }
                // largest absolute change first
                .sortedWith(object : Comparator<WinnerLoser> {
                    // Operands are swapped for descending order: changes of -5 and 3 sort as -5,
                    // then 3.
                    override fun compare(o1: WinnerLoser, o2: WinnerLoser): Int {
                        return compareValues(o2.value.absoluteValue, o1.value.absoluteValue)
                    }
                })
                .mapNotNull { loadMover(it) }
                .let { winnersLosers.value = it }
        }
    }

    /**
     * Returns cached candles, or blocks on a fetch from the period's start to the start of today
     * and caches the result.
     */
    fun loadCandles(symbol: String) = Observable.fromCallable {
        candleCache[symbol]
                ?: candles.candles(symbol, filter.period.timeFrame, filter.period.durationFrom, PriceDateUtils.startOfDayMillis())
                        .doOnSuccess { candleCache[symbol] = it }
                        .blockingGet()
    }.applySchedulers()
            .doOnSubscribe { attachDisposable(it, "candles$symbol") }

    fun Instrument.buildMover(change: WinnerLoser): OpportunityListItem {
        val candles = loadCandles(symbol).replayingShare()
        val bids = loadBids(symbol).replayingShare()
        // Emits the reported percent as a fraction first (2.5 becomes 0.025), then the live change
        // from the first candle's open: open 100 and bid 103 give 0.03. Empty candle lists are
        // skipped.
        val localChange = Observable
                .just(change.value / 100)
                .concatWith(Observable.combineLatest(candles.filter { it.isNotEmpty() }.map { it.first().open }, bids,
                        BiFunction { open: Double, quote: Double -> (quote - open) / open }))
        return OpportunityListItem(filter.period, this@buildMover, bids, localChange, candles)
    }

    suspend fun loadMover(change: WinnerLoser): OpportunityListItem? =
            instruments.getInstrument(change.symbol).awaitSingleOrNull()?.buildMover(change)

    fun loadBids(symbol: String) = quotes.online(symbol)
            .map { it.bid }
            .applySchedulers()
            .doOnSubscribe { attachDisposable(it, "quote$symbol") }
}
