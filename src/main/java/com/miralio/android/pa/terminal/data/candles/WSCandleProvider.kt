/*
 * Fetches historical candles through websocket requests and builds live candles for one symbol and
 * timeframe from streamed quotes. Historical calls go through baseProvider.execute with a named
 * request and a Gson TypeToken for the list type. Each CandleFlow keeps a lastCandle behind its
 * own lock. A history load can move it forward, each quote extends or replaces it, and each server
 * time beat can open a flat successor. Every change is pushed on the flow's subject, read through
 * listen(); online() starts live updates and destroy() ends them.
 */
package com.miralio.android.pa.terminal.data.candles

import com.miralio.android.pa.terminal.data.base.BaseProvider
import com.miralio.android.pa.terminal.data.quote.QuotesProvider
import com.miralio.android.pa.terminal.data.server.ServerProvider
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.util.concurrent.locks.ReentrantLock
import javax.inject.Inject
import kotlin.concurrent.withLock
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

class WSCandleProvider @Inject constructor(
    val baseProvider: BaseProvider,
    val quotesProvider: QuotesProvider,
    val serverProvider: ServerProvider
) :
    CandleProvider {

    /**
     * Flows returned by createFlow that have not yet been destroyed; every add and remove
     * synchronizes on the set itself.
     */
    private val subscribers: HashSet<CandleFlow> = hashSetOf()

    override fun createFlow(symbol: String, timeframe: Int): CandleProvider.Flow {
        return CandleFlow(symbol, timeframe).also {
            synchronized(subscribers) {
                subscribers.add(it)
            }
        }
    }

    override fun candles(
        symbol: String,
        timeFrame: Int,
        begin: Long,
        end: Long
    ): Single<List<Candle>> =
        baseProvider.execute(
            BaseProvider.WSRequest(
                "GetCandles", CandleRequest(
                    symbol, timeFrame, begin, end
                )
            ),
            object : TypeToken<List<Candle>>() {}.type
        )

    /**
     * Differs from the range overload only in the request name and in sending a candle count under
     * "count" instead of an end time.
     */
    override fun candles(
        symbol: String,
        timeFrame: Int,
        begin: Long,
        count: Int
    ): Single<List<Candle>> =
        baseProvider.execute(
            BaseProvider.WSRequest(
                "GetNCandles", CandleNRequest(
                    symbol, timeFrame, begin, count
                )
            ),
            object : TypeToken<List<Candle>>() {}.type
        )

    inner class CandleFlow(override val symbol: String, val timeframe: Int) :
        CandleProvider.Flow {
        // A PublishSubject relays only to current observers, so batches emitted before listen() is
        // subscribed are not replayed.
        internal val subject: PublishSubject<List<Candle>> = PublishSubject.create()
        private val disposableContainer = CompositeDisposable()

        override fun destroy() {
            // clear() disposes the quote and beat subscriptions but leaves the container usable
            // for a later online().
            disposableContainer.clear()
            synchronized(subscribers) {
                subscribers.remove(this)
            }
        }

        override fun candles(begin: Long) {
            // -200 is an Int literal, so this resolves to the outer count-based overload that
            // sends GetNCandles, not the begin/end one.
            candles(symbol, timeframe, begin, -200)
                .doOnSuccess { candles ->
                    lock.withLock {
                    candles.lastOrNull()?.let {
                        // With no lastCandle the comparison is against 0. Otherwise only a
                        // strictly newer candle replaces it, so an older page of history never
                        // rewinds the live candle.
                        if (it.time > (lastCandle?.time ?: 0)) {
                            lastCandle = it
                        }
                    }
                    }
                }
                .subscribe(
                    {
                        lock.withLock {
                            subject.onNext(it)
                        }
                    },
                    {
                        // An error terminates the PublishSubject, after which later onNext calls
                        // from history or live updates are dropped.
                        subject.onError(it)
                    }
                )
        }

        // hide() keeps callers from casting back to the subject and pushing items themselves.
        override fun listen(): Observable<List<Candle>> =
            subject.hide()

        override fun online() {
            // Clearing first makes a repeated online() replace the previous quote and beat
            // subscriptions instead of stacking them.
            disposableContainer.clear()

            quotesProvider.online(symbol)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    disposableContainer.add(it)
                }
                .subscribe(
                    {
                        // The lock keeps the quote and beat handlers, both on io threads, from
                        // changing lastCandle at once. For a 5-minute timeframe the bucket is
                        // 300000 ms, so a quote at 1000250000 has remainder 50000 and belongs to
                        // the candle starting at 1000200000.
                        lock.withLock {
                            // Start of the timeframe bucket the quote falls into
                            val time = it.time.let { time ->
                                time - time % (timeframe * 60 * 1000L)
                            }

                            // A quote in the current bucket widens high and low and moves close to
                            // the bid. The first quote of a new bucket starts a candle with all
                            // four prices at the bid.
                            if (lastCandle != null && time == lastCandle?.time) {
                                lastCandle?.let { candle ->
                                    candle.high = Math.max(candle.high, it.bid)
                                    candle.low = Math.min(candle.low, it.bid)
                                    candle.close = it.bid
                                }
                            } else {
                                lastCandle = Candle(
                                    it.bid,
                                    it.bid,
                                    it.bid,
                                    it.bid,
                                    time
                                )
                            }

                            subject.onNext(listOf(lastCandle!!))
                        }

                    },
                    {
                        subject.onError(it)
                    }
                )

            serverProvider.timeBeats(timeframe)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    disposableContainer.add(it)
                }
                .subscribe(
                    {
                        lock.withLock {
                            // When the next timeframe begins, open a flat candle at the last close
                            lastCandle?.let {candle ->
                                if (it != candle.time && candle.time == (it - timeframe * 60 * 1000L)) {
                                    lastCandle = Candle(
                                        candle.close,
                                        candle.close,
                                        candle.close,
                                        candle.close,
                                        it
                                    )
                                    subject.onNext(listOf(lastCandle!!))
                                }
                            }
                        }
                    },
                    {
                        subject.onError(it)
                    }
                )
        }

        // Updated in place within a bucket and replaced when a new bucket starts.
        var lastCandle: Candle? = null
        private val lock = ReentrantLock()
    }

    /**
     * Gson field names of the range request; begin and end are sent as "from" and "to".
     */
    data class CandleRequest(
        @SerializedName("symbol") val symbol: String,
        @SerializedName("time_frame") val time_frame: Int,
        @SerializedName("from") val begin: Long,
        @SerializedName("to") val end: Long
    )

    data class CandleNRequest(
        @SerializedName("symbol") val symbol: String,
        @SerializedName("time_frame") val time_frame: Int,
        @SerializedName("from") val begin: Long,
        @SerializedName("count") val count: Int
    )
}
