/*
 * Gives each symbol a live quote stream fed by one shared "Tick" subscription on BaseProvider, and
 * builds cross rates from those streams. The subscription started in init routes each incoming
 * quote to that symbol's BehaviorSubject in map. online() wraps subscribe() in a shared, replaying
 * Observable cached per symbol, and subscribe() sends TicksSubscribe when a symbol is first
 * requested. When the shared stream's upstream is cancelled, unsubscribe() schedules a delayed
 * teardown that removes the subject and sends TicksUnsubscribe, unless subscribe() for the same
 * symbol cancels it first under that symbol's lock.
 */
package com.miralio.android.pa.terminal.data.quote

import com.miralio.android.pa.terminal.data.base.BaseProvider
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import javax.inject.Inject
import kotlin.concurrent.withLock
import unnamed.LoggerFactory
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import com.jakewharton.rx.replayingShare
import io.reactivex.functions.Consumer
import io.reactivex.Completable

class WSQuotesProvider @Inject constructor(
        val baseProvider: BaseProvider,
        val instrumentProvider: InstrumentProvider
) : QuotesProvider {

    val log = LoggerFactory.create(this)

    /**
     * Per-symbol subjects; the Tick handler forwards only quotes whose symbol has an entry here,
     * so quotes for other symbols are dropped.
     */
    val map = ConcurrentHashMap<String, BehaviorSubject<Quote>>()
    /**
     * Cached shared stream per symbol, so repeated online() calls reuse one upstream instead of
     * subscribing again.
     */
    val subscriptions = ConcurrentHashMap<String, Observable<Quote>>()

    val scheduler = Schedulers.newThread()

    var compositeDisposable = CompositeDisposable()

    /**
     * The dispatcher is single-threaded, so delayed unsubscribe jobs run one at a time.
     */
    var scope = CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher() + SupervisorJob())

    /**
     * Pending teardown job per symbol; an entry means the symbol is scheduled to be unsubscribed.
     */
    val unsubscribeJobs = ConcurrentHashMap<String, Job>()

    /**
     * One lock per symbol, so subscribe() and the teardown in unsubscribe() never interleave for
     * the same symbol.
     */
    val locks = ConcurrentHashMap<String, Lock>()

    init {
        // Started once at construction, so Tick messages are routed before any symbol is
        // requested.
        subscribeToTicks()
    }

    /**
     * Tries the direct pair, then the inverted pair, then two USD legs. Each instrument lookup
     * blocks the caller until it completes.
     */
    override fun cross(from: String, to: String, suffix: String): Observable<Quote> {

        val usxSymbols = listOf("USX", "AUX", "EUX", "HKX", "JPX", "GBX")
        var suffix = suffix
        // When either side is in this list, the suffix is dropped from every symbol built below.
        if (usxSymbols.contains(from) || usxSymbols.contains(to)) {
            suffix = ""
        }
        val direct = "$from$to$suffix"
        val indirect = "$to$from$suffix"

        // The same currency on both sides gives a single quote of 1.0 and 1.0, stamped now,
        // instead of a live stream.
        if (from == to) {
            return Observable.fromCallable { Quote(direct, 1.0, 1.0, Date().time) }
        }

        ///then must be the same pair available on API
        if (instrumentProvider.getInstrument(direct).blockingGet() != null) {
            // if exists - just forward data stream.
            return online(direct)
        }

        //If instrument does not exist then find the reverse pair available on API.
        if (instrumentProvider.getInstrument(indirect).blockingGet() != null) {
            //if exists - return
            return online(indirect)
                    .map { quote -> quote.copy(direct, 1 / quote.ask, 1 / quote.bid) }
        }

        //If instrument does not exists then find in USD pairs
        var usdToQuotes: Observable<Quote>? = null
        // The leg is normalised to USD priced in `to`; if only the reverse symbol exists, its
        // quote is inverted and relabelled. For example, ask 1.25 and bid 1.20 become 0.8 and
        // about 0.833.
        val usdToSymbol = "USD$to$suffix"
        if (instrumentProvider.getInstrument(usdToSymbol).blockingGet() != null) {
            usdToQuotes = online(usdToSymbol)
        }
        if (usdToQuotes == null) {
            val toUsdSymbol = "$to" + "USD" + suffix
            if (instrumentProvider.getInstrument(toUsdSymbol).blockingGet() != null) {
                usdToQuotes = online(toUsdSymbol)
                        .map { quote -> quote.copy(usdToSymbol, 1 / quote.ask, 1 / quote.bid) }

            }
        }

        // The same normalisation is applied to USD priced in `from`.
        var usdFromQuotes: Observable<Quote>? = null
        val usdFromSymbol = "USD$from$suffix"
        if (instrumentProvider.getInstrument(usdFromSymbol).blockingGet() != null) {
            usdFromQuotes = online(usdFromSymbol)
        }
        if (usdFromQuotes == null) {
            val fromUsdSymbol = from + "USD" + suffix;
            if (instrumentProvider.getInstrument(fromUsdSymbol).blockingGet() != null) {
                usdFromQuotes = online(fromUsdSymbol)
                        .map { quote -> quote.copy(usdFromSymbol, 1 / quote.ask, 1 / quote.bid) }

            }
        }
        // Nothing is emitted until both legs have emitted once. For example, with USDEUR at
        // 0.90/0.92 and USDJPY at 150/151, EURJPY is 150/0.92 ≈ 163.04 and 151/0.90 ≈ 167.78,
        // stamped with the later time.
        return if (usdToQuotes != null && usdFromQuotes != null) {
            Observable.combineLatest(usdFromQuotes, usdToQuotes, BiFunction { fromQuote, toQuote ->
                Quote(
                        direct,
                        toQuote.bid / fromQuote.ask,
                        toQuote.ask / fromQuote.bid,
                        maxOf(fromQuote.time, toQuote.time)
                )
            })
        } else {
            // With no route, an error is delivered to subscribers rather than thrown here.
            Observable.error(RuntimeException("Failed to find cross for $from$to"))
        }

    }

    /**
     * If two callers race, putIfAbsent keeps the first stream. The losing stream is lazy and was
     * never subscribed, so discarding it has no effect.
     */
    override fun online(symbol: String): Observable<Quote> = subscriptions.run {
        var stream: Observable<Quote>? = null
        stream = get(symbol)
        if (stream != null) {
            return@run stream
        }
        // Each connection of the shared stream calls subscribe(). When replayingShare drops its
        // last observer, the cancellable disposes the connection and schedules unsubscribe().
        stream = Observable.create<Quote> { emitter ->
            val d = subscribe(symbol).subscribe(Consumer {
                emitter.onNext(it)
            }, Consumer {
                emitter.onError(it)
            })
            emitter.setCancellable {
                d.dispose()
                unsubscribe(symbol)
            }
        }.replayingShare()
        var existing = putIfAbsent(symbol, stream)
        if (existing != null) {
            return@run existing
        } else {
            return@run stream
        }
    }

    /**
     * The lock is fetched or created with putIfAbsent, so concurrent callers end up sharing one
     * lock per symbol.
     */
    fun subscribe(symbol: String): Observable<Quote> {
        var lock = locks[symbol]
        if (lock == null) {
            lock = ReentrantLock()
            val existing = locks.putIfAbsent(symbol, lock)
            if (existing != null) {
                lock = existing
            }
        }

        lock.withLock {
            // Cancelling a pending teardown keeps the existing subject and server subscription
            // when a symbol is requested again within the delay.
            val job = unsubscribeJobs.remove(symbol)
            if (job != null) {
                job.cancel()
            }
            var result = map[symbol]
            if (result == null) {
                // The request is fire-and-forget: a failure is only logged, and the subject is
                // still returned.
                subscribeToTick(symbol)
                        .subscribe(Action {},
                                Consumer<Throwable> { log.error(it) })

                result = BehaviorSubject.create<Quote>()
                val existing = map.putIfAbsent(symbol, result)
                if (existing != null) {
                    return existing
                } else {
                    return result
                }
            }
            return result
        }
    }

    /**
     * While the TicksSubscribe request is in flight, its disposable is kept in
     * compositeDisposable; it is removed in doFinally. The response body is ignored.
     */
    fun subscribeToTick(symbol: String): Completable {
        var request: Disposable? = null
        return baseProvider.execute<Any>(
                BaseProvider.WSRequest("TicksSubscribe", TickRequest(symbol)),
                object : TypeToken<Any>() {}.type
        )
                .subscribeOn(scheduler)
                .doOnSubscribe(Consumer<Disposable> { request = it; compositeDisposable.add(it) })
                .doFinally(Action { request?.let { compositeDisposable.delete(it) } })
                .ignoreElement()
    }

    fun subscribeToTicks() {
        baseProvider.subscribe<Quote>("Tick", object : TypeToken<Quote>() {}.type)
                .subscribeOn(scheduler)
                .doOnSubscribe(Consumer<Disposable> { compositeDisposable.add(it) })
                .subscribe(Consumer<Quote> { quote ->
                    val subject = map[quote.symbol]
                    // A quote arriving for a symbol with no subject is discarded.
                    if (subject != null) {
                        subject.onNext(quote)
                    }
                }, Consumer<Throwable> { log.error(it) })
    }

    /**
     * At most one pending job exists per symbol, so repeated calls while one is scheduled do
     * nothing.
     */
    fun unsubscribe(symbol: String) {
        if (unsubscribeJobs.containsKey(symbol)) {
            return
        }
        unsubscribeJobs[symbol] = scope.launch {
            // This one-second delay lets a quick resubscribe cancel the teardown before anything
            // is removed.
            delay(1000)
            var lock = locks[symbol]
            if (lock == null) {
                lock = ReentrantLock()
                val existing = locks.putIfAbsent(symbol, lock)
                if (existing != null) {
                    lock = existing
                }
            }
            lock.withLock {
                // If subscribe() cancelled this job while it was waiting for the lock, the job
                // leaves the state untouched.
                if (!isActive) return@withLock
                // The subject is removed first, so later Tick quotes for this symbol are dropped.
                map.remove(symbol)
                unsubscribeFromTick(symbol)
                        .subscribe(Action {},
                                Consumer<Throwable> { log.error(it) })
                // Clearing the marker lets a later unsubscribe() schedule a new job.
                unsubscribeJobs.remove(symbol)
            }
        }
    }

    /**
     * Sends TicksUnsubscribe and tracks the request in compositeDisposable the same way
     * subscribeToTick does.
     */
    fun unsubscribeFromTick(symbol: String): Completable {
        var request: Disposable? = null
        return baseProvider.execute<Any>(
                BaseProvider.WSRequest("TicksUnsubscribe", TickRequest(symbol)),
                object : TypeToken<Any>() {}.type
        )
                .subscribeOn(scheduler)
                .doOnSubscribe(Consumer<Disposable> { request = it; compositeDisposable.add(it) })
                .doFinally(Action { request?.let { compositeDisposable.delete(it) } })
                .ignoreElement()
    }

    /**
     * Request payload, serialised by Gson with the field name "symbol".
     */
    data class TickRequest(@SerializedName("symbol") val symbol: String)
}
