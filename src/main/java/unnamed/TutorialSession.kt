/*
 * Runs a simulated trading tutorial. It loads scripted uptrend and downtrend candle series from a
 * bundled JSON asset and publishes them into shared period, chart, quote, account and order
 * contexts. It then replays them as a live feed in which tutorial time runs three times faster
 * than real time. loadTutorial must run first, because every other method reads data. buy and
 * sellQuote open one order at the next quote, ordersContext drives floatingProfit, and
 * closePosition adds the result to the account balance and to closedProfit.
 */
package unnamed

import java.util.Optional
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.miralio.android.pa.analytics.TutorialDowntrend
import com.miralio.android.pa.analytics.TutorialFastForward
import com.miralio.android.pa.analytics.TutorialUptrend
import com.miralio.android.pa.terminal.data.candles.Candle
import com.miralio.android.pa.terminal.data.candles.Period
import com.miralio.android.pa.terminal.data.market.Calculator
import com.miralio.android.pa.terminal.data.market.Market
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.quote.Quote
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min
import kotlin.random.Random

class TutorialSession @Inject constructor(private val context: Context, private val gson: Gson,
                                          private val userConfig: AppSettings2,
                                          private val periodContext: PeriodTypeToken,
                                          private val zoomOutContext: ZoomOutContext,
                                          val candlesContext: CandlesContext,
                                          private val quoteContext: QuoteContext,
                                          private val instrumentContext: InstrumentContext,
                                          private val orderContext: OrderContext,
                                          private val ordersContext: OrdersContext,
                                          private val accountContext: AccountContext,
                                          private val getDemoAccount: AccountListUseCase,
                                          private val market: Market) : BaseViewModel() {

    /**
     * Fires when tutorial time passes every candle in calcQuote, or when advanceOneHour finds no
     * candle for the start or end of its hour.
     */
    val endEvent = MutableLiveData<Unit>()
    val closedProfit = MutableLiveData<Double>()
    val floatingProfit = MutableLiveData<Double>()

    private var uptrend: Boolean = false
    /**
     * baseCandleTime and startRealTime are the pair of anchors that currentTime maps from real
     * time into candle time.
     */
    private var baseCandleTime: Long = 0
    private var startRealTime: Long = 0

    private val scheduler: Scheduler = Schedulers.newThread()
    /**
     * Copy-on-write, so the loops in calcQuote and findCandleIndex work on a snapshot while
     * setCandles clears and refills the list.
     */
    private val candles = CopyOnWriteArrayList<Candle>()

    lateinit var data: TutorialData
    /**
     * Holds the unmodified candle that covers the current tutorial time. calcQuoteFinish changes
     * only a copy, so random closes stay inside this candle's original high/low range.
     */
    private lateinit var lastCandle: Candle
    private var running: Boolean = false

    val isUptrend: Boolean get() = uptrend

    fun loadTutorial() {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher and throws if the asset cannot be parsed.
            val data = context.parseJsonFromAssets("data_terminal_tutorial.json", gson, TutorialData::class.java) ?: throw IllegalStateException("Load tutorial data failed")

            userConfig.setChartPeriod(InstrumentUtils.getNormalSymbol(data.instrument), data.period)
            userConfig.setTradingVolume(InstrumentUtils.getNormalSymbol(data.instrument), data.volume)

            periodContext.setValue(Period(data.period, "${data.period} m"))
            accountContext.setValue(data.account)
            instrumentContext.setValue(data.instrument)
            // Must be assigned before startUptrend, because setCandles reads data.period and
            // data.instrument.
            this@TutorialSession.data = data

            startUptrend()

            // Empty lists are dropped, so floatingProfit keeps its last value after a close. Only
            // the first order is followed. switchMap drops the previous order's profit stream when
            // a new order arrives.
            ordersContext.listener()
                .filter { it.isPresent && it.get().isNotEmpty() }
                .map { it.get().first() }
                .doOnNext { orderContext.value = it }
                .switchMap { market.orderProfit(it) }
                .applySchedulers(scheduler)
                .subscribe({ floatingProfit.value = it }, { logger.error(it) })
                .attachToLifecycle(this@TutorialSession)
        }
    }

    fun startUptrend() {
        // The event fires only on a real change of trend. Because uptrend starts false, the first
        // load also counts as a switch.
        if (!uptrend) AnalyticsTracker2.trackEvent(TutorialUptrend)
        uptrend = true
        setCandles(data.uptrendCandles)
    }

    fun startDowntrend() {
        if (uptrend) AnalyticsTracker2.trackEvent(TutorialDowntrend)
        uptrend = false
        setCandles(data.downtrendCandles)
    }

    fun setCandles(candles: List<Candle>) {
        this.candles.clear()
        this.candles.addAll(candles)

        // Initially show the first 12 hours of candles
        val index = 720 / data.period
        val candle = candles[index]

        candlesContext.setValue(candles.subList(0, index + 1))
        // The opening quote uses the open of the last shown candle, with ask equal to bid plus
        // spread.
        quoteContext.setValue(Quote(data.instrument.symbol, candle.open, candle.open + data.spread, candle.time))
        zoomOutContext.setValue(Unit)
    }

    fun startQuotes() {
        running = true
        // Replays continue from a copy of the last displayed candle. If no candle is shown, the
        // method returns, but running has already been set to true.
        val candle = candlesContext.value?.lastOrNull()?.copy() ?: return
        lastCandle = candle
        startRealTime = System.currentTimeMillis()
        baseCandleTime = lastCandle.time
        Observable.interval(1, TimeUnit.SECONDS)
            .map { calcQuote() }
            .applySchedulers(scheduler)
            .onErrorReturn { logger.error(it); Optional.empty() }
            .filter { it.isPresent }
            .map { it.get() }
            .subscribe({ quoteContext.setValue(it) }, { logger.error(it) })
            .attachToLifecycle(this, "quotes")
    }

    private fun calcQuote() : Optional<Quote> {
        val currentTime = currentTime()
        // The time window is period × 60000 ms, for example 300000 for 5-minute candles. Both ends
        // are inclusive, so a boundary time matches two candles and the search takes the earlier
        // one.
        if (lastCandle.time <= currentTime && lastCandle.time + data.period * 60 * 1000 >= currentTime) {
            return calcQuoteFinish(currentTime)
        } else {
            val candle = candles.asSequence().filter { it.time <= currentTime && it.time + data.period * 60 * 1000 >= currentTime }
                .firstOrNull()?.copy()
            if (candle != null) {
                lastCandle = candle
                return calcQuoteFinish(currentTime)
            } else {
                // postValue is used because this runs inside the Rx ticker rather than through
                // LiveData on the main thread. stopQuotes disposes that same ticker.
                endEvent.postValue(Unit)
                stopQuotes()
                return Optional.empty()
            }
        }
    }

    private fun calcQuoteFinish(currentTime: Long): Optional<Quote> {
        // A flat candle (high equal to low) would make nextDouble's range empty, so the close
        // falls back to low.
        val close = if (lastCandle.high > lastCandle.low) Random.Default.nextDouble(lastCandle.low, lastCandle.high) else lastCandle.low
        val quote = Quote(data.instrument.symbol, close, close + data.spread, currentTime)

        val candle = lastCandle.copy()
        candle.close = close
        candle.high = max(close, lastCandle.high)
        candle.low = min(close, lastCandle.low)

        candlesContext.setValue(listOf(candle))

        return Optional.of(quote)
    }

    // Tutorial time runs three times faster than real time
    private fun currentTime(): Long {
        // For example, 10 s of real time adds 30000 ms to baseCandleTime.
        return ((System.currentTimeMillis() - startRealTime) * 3) + baseCandleTime
    }

    fun stopQuotes() {
        disposeByKey("quotes")
        running = false
    }

    fun resetTutorial() {
        // Quotes stop first so that the ticker cannot write into contexts after they are cleared.
        // Open orders are left as they are.
        stopQuotes()
        accountContext.setValue(data.account)
        quoteContext.setValue(null)
        candlesContext.setValue(null)
        candles.clear()
    }

    fun closePosition() {
        // Stopping first freezes the quote used for the profit. The method returns silently if
        // there is no order or quote, and the quotes stay stopped. The account context must
        // already hold a value.
        stopQuotes()
        val order = ordersContext.value?.firstOrNull() ?: return
        val instrument = data.instrument
        val quote = quoteContext.value ?: return
        val profit = Calculator.calcProfit(order, instrument, quote)
        accountContext.value = accountContext.value!!.copy(balance = accountContext.value!!.balance + profit)
        ordersContext.setValue(emptyList())
        closedProfit.value = profit
    }

    fun advanceOneHour() {
        if (!running) return
        AnalyticsTracker2.trackEvent(TutorialFastForward)

        stopQuotes()

        // from is looked up before the one-hour shift and to after it. subList excludes to, so the
        // replay ends on the candle just before the new time.
        val from = findCandleIndex(currentTime())
        baseCandleTime += 1000 * 60 * 60
        val to = findCandleIndex(currentTime())
        if (from == -1 || to == -1) {
            endEvent.value = Unit
            return
        }
        val sub = candles.subList(from, to).toTypedArray()
        // zip paces the skipped candles at one per 100 ms and completes when the array runs out.
        // If from equals to, it completes at once.
        Observable.zip(Observable.fromArray(*sub), Observable.interval(100, TimeUnit.MILLISECONDS), BiFunction<Candle, Long, Candle> { candle, _ -> candle })
            .doOnNext {
                candlesContext.setValue(listOf(it))
                lastCandle = it
                quoteContext.setValue(Quote(data.instrument.symbol, lastCandle.close, lastCandle.close + data.spread, lastCandle.time))
            }
            .applySchedulers(scheduler)
            .subscribe({}, { logger.error(it) }, { startQuotes() }).attachToLifecycle(this, "add_hour")
    }

    /**
     * A linear scan that returns the first candle whose window, inclusive at both ends, contains
     * the time, or -1 if none does.
     */
    fun findCandleIndex(currentTime: Long): Int {
        var index = 0
        for (candle in candles) {
            if (candle.time <= currentTime && candle.time + data.period * 60 * 1000 >= currentTime) return index
            index++
        }
        return -1
    }

    /**
     * Blocks on the IO dispatcher for the first account result and turns any exception into null.
     */
    suspend fun requestDemoAccount() = withContext(Dispatchers.IO) {
        try {
            getDemoAccount.execute(Unit).blockingFirst()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Waits for the first present quote and opens a SELL at the bid. The new order replaces the
     * whole order list.
     */
    fun sellQuote() {
        quoteContext.listener()
            .filter { it.isPresent }
            .map { it.get() }
            .firstElement()
            .subscribe({ Order(0, Order.Type.SELL.id, it.bid, data.volume, data.instrument.symbol, 0.0, 0.0, "", 0.0, 0.0, 0.0, 0, it.bid, it.bid, 0.0, it.time, 0).apply { ordersContext.setValue(listOf(this)) } }, { logger.error(it) }).attachToLifecycle(this, "sell")
    }

    /**
     * Same as sellQuote, but opens a BUY at the ask.
     */
    fun buy() {
        quoteContext.listener()
            .filter { it.isPresent }
            .map { it.get() }
            .firstElement()
            .subscribe({ Order(0, Order.Type.BUY.id, it.ask, data.volume, data.instrument.symbol, 0.0, 0.0, "", 0.0, 0.0, 0.0, 0, it.ask, it.ask, 0.0, it.time, 0).apply { ordersContext.setValue(listOf(this)) } }, { logger.error(it) }).attachToLifecycle(this, "buy")
    }
}
