/*
 * Publishes live per-symbol percentage changes of the bid against the open prices of the current
 * UTC hour and UTC day. getOpenPrice ticks on server time and takes open prices from the cache or
 * from candles. getState combines those prices with live quotes and stores each State it emits, so
 * getCachedState can answer synchronously.
 */
package com.miralio.android.pa.terminal.data.indicator

import com.miralio.android.pa.terminal.data.candles.CandleProvider
import com.miralio.android.pa.terminal.data.quote.QuotesProvider
import com.miralio.android.pa.terminal.data.server.ServerProvider
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import java.util.Optional
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.Single
import io.reactivex.functions.Consumer

class SimpleIndicatorProvider @Inject constructor(
        val serverProvider: ServerProvider,
        val candleProvider: CandleProvider,
        val quotesProvider: QuotesProvider
) : IndicatorProvider {

    data class OpenPrice(val day: Double, val hour: Double)

    /**
     * Open prices keyed by the symbol joined with the hour start in milliseconds, for example
     * "ABC3600000".
     */
    val cache = ConcurrentHashMap<String, OpenPrice>()

    /**
     * Latest State per symbol, written only while some getState stream is emitting.
     */
    val state = ConcurrentHashMap<String, State>()

    override fun getCachedState(symbol: String): State? {
        return state[symbol]
    }

    fun getDay(time: Long): Long {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendar.time = Date(time)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * Truncates to the start of the UTC hour. For example, 5430000 ms becomes 3600000, while
     * getDay returns 0 for the same input.
     */
    fun getHour(time: Long): Long {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendar.time = Date(time)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    fun getOpenPrice(symbol: String): Observable<OpenPrice> {
        // Emits the current server time at once and then on each beat. switchMapMaybe drops any
        // lookup still running when a newer time arrives.
        return Observable.merge<Long>(Observable.fromCallable(Callable { serverProvider.time() }), serverProvider.timeBeats(1))
                .switchMapMaybe { time ->
                    val hour = getHour(time)

                    // Open prices are cached per symbol and hour start
                    Single.fromCallable<Optional<OpenPrice>>(Callable {
                        Optional.ofNullable(cache[symbol + hour])
                    })
                            .flatMapMaybe { it ->
                                if (it.isPresent()) {
                                    Maybe.fromCallable(Callable { it.get() })

                                } else {
                                    // Fetches candles from UTC midnight up to now. The first
                                    // candle's open is the day open and the last candle's open is
                                    // the hour open. An empty result emits nothing and caches
                                    // nothing, so the next beat tries again.
                                    candleProvider.candles(symbol, 60, getDay(time), time)
                                            .filter { !it.isEmpty(); }
                                            .map { OpenPrice(it.first().open, it.last().open) }
                                            .doOnSuccess(Consumer { cache[symbol + hour] = it })
                                }
                            }
                }
    }

    override fun getState(symbol: String): Observable<State> {
        // combineLatest emits only after both a quote and open prices exist. For example, a bid of
        // 1.1 against an hour open of 1.0 gives 10.0 percent, and an open of zero gives infinity
        // or NaN.
        return Observable.combineLatest(quotesProvider.online(symbol), getOpenPrice(symbol), BiFunction { quote, prices ->
            State(quote, (quote.bid - prices.hour) * 100.0 / prices.hour, (quote.bid - prices.day) * 100.0 / prices.day)
        }).doOnNext(Consumer { state[symbol] = it })
    }
}
