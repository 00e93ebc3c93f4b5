/*
 * Turns order traffic seen by a socket provider into analytics events. The provider calls
 * interceptRequest and interceptResponse, which only push each message onto a BehaviorSubject;
 * nothing is handled until subscribe() connects both subjects to handleRequest and handleResponse
 * off the caller's thread. The handlers parse the JSON text with Gson, flatten its "body" and send
 * an open, close, modify or error event tagged with whether the account is real. dispose() ends
 * both subscriptions and cancels the coroutine scope, and subscribe() can connect the subjects
 * again afterwards.
 */
package unnamed

import com.miralio.android.pa.analytics.ErrorResponseEvent
import com.miralio.android.pa.analytics.FirstTradePlaced
import com.miralio.android.pa.analytics.OrderCloseRequestEvent
import com.miralio.android.pa.analytics.OrderCloseResponseEvent
import com.miralio.android.pa.analytics.OrderModifyRequestEvent
import com.miralio.android.pa.analytics.OrderModifyResponseEvent
import com.miralio.android.pa.analytics.OrderOpenRequestEvent
import com.miralio.android.pa.analytics.OrderOpenResponseEvent
import com.miralio.android.pa.terminal.data.base.WSBaseProvider
import com.miralio.android.pa.terminal.data.exception.MarketExceptionFabric
import com.google.gson.Gson
import io.reactivex.BackpressureStrategy
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class FiOrderBridge(
        private val gson: Gson,
        private val account: AccountModel,
        private val userConfig: AppSettings2
) : WSBaseProvider.Interceptor {

    /**
     * Keeps the latest request, so each new subscribe() replays it and that request is tracked
     * once more.
     */
    private val requestSubject = BehaviorSubject.create<Request2>()
    /**
     * Holds (type, text) pairs; a null type from the provider is stored as an empty string.
     */
    private val responseSubject = BehaviorSubject.create<Pair<String, String>>()

    /**
     * Each observeOn below gets its own worker from this scheduler, so each stream is handled in
     * arrival order on a thread apart from the socket caller.
     */
    private val scheduler = Schedulers.newThread()
    /**
     * Replaced on every subscribe(), so earlier subscriptions are ended before new ones are added.
     */
    private var disposables = CompositeDisposable()

    private val logger = Logger2.create(this)
    private val exceptionHandler = CoroutineErrorHandler(logger)
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob() + exceptionHandler)


    /**
     * Subscriptions end here, but the subjects stay usable, so later intercept calls are kept and
     * the last one is replayed on the next subscribe().
     */
    fun dispose() {
        disposables.dispose()
        coroutineScope.cancel()
    }




    // Turns the "body" object of a parsed message into a map of string keys and string values.
    private fun flattenBody(json: Map<String, Any>): Map<String, String> = (json["body"] as Map<*, *>)
        .mapKeys { it.key.toString() }
        .mapValues { it.value.toString() }

    /**
     * Has no try/catch: a message without a "body" object throws on the cast, the error reaches
     * OrderErrorIgnorer, and the request stream stays stopped until subscribe() runs again.
     */
    private fun handleRequest(request: Request2) {
        when(request.type) {
            "OpenOrder" -> {
                val dataMap = parseJson(request.text)
                val body = flattenBody(dataMap)
                // Gson reads every JSON number as Double, so an id of 42 arrives as 42.0 and
                // becomes 42; a missing or non-numeric id gives null.
                val id = (dataMap["id"] as? Double)?.toInt()
                AnalyticsTracker2.trackEvent(OrderOpenRequestEvent(id, request.text, request.type, body, account.isRealAccount))
            }
            "CloseOrder" -> {
                val dataMap = parseJson(request.text)
                val body = flattenBody(dataMap)
                val id = (dataMap["id"] as? Double)?.toInt()
                AnalyticsTracker2.trackEvent(OrderCloseRequestEvent(id, request.text, request.type, body, account.isRealAccount, request.origin))
            }
            "ModifyOrder" -> {
                val dataMap = parseJson(request.text)
                val body = flattenBody(dataMap)
                val id = (dataMap["id"] as? Double)?.toInt()
                AnalyticsTracker2.trackEvent(OrderModifyRequestEvent(id, request.text, request.type, body, account.isRealAccount))
            }
        }
    }

    /**
     * Types outside the listed ones, including the empty type from a null, are skipped.
     */
    private fun handleResponse(type: String, text: String) {
        // Catching here means a malformed response is dropped without ending the response stream.
        try {
            when(type) {
                "OpenResult" -> {
                    val dataMap = parseJson(text)
                    val body = flattenBody(dataMap)
                    val id = (dataMap["id"] as? Double)?.toInt()
                    AnalyticsTracker2.trackEvent(OrderOpenResponseEvent(id, text, type, body, account.isRealAccount))
                    // The first real order after registration is reported once
                    if (account.isRealAccount && userConfig.isRegistration && !userConfig.hasRealOrders()) {
                        // The flag is stored before the event is sent, so later open results on
                        // this or another bridge with the same settings do not repeat
                        // FirstTradePlaced.
                        userConfig.markHasRealOrders()
                        AnalyticsTracker2.trackEvent(FirstTradePlaced)
                    }
                }
                "CloseResult" -> {
                    val dataMap = parseJson(text)
                    val body = flattenBody(dataMap)
                    val id = (dataMap["id"] as? Double)?.toInt()
                    AnalyticsTracker2.trackEvent(OrderCloseResponseEvent(id, text, type, body, account.isRealAccount))
                }
                "ModifyResult" -> {
                    val dataMap = parseJson(text)
                    val body = flattenBody(dataMap)
                    val id = (dataMap["id"] as? Double)?.toInt()
                    AnalyticsTracker2.trackEvent(OrderModifyResponseEvent(id, text, type, body, account.isRealAccount))
                }
                "error", "Error" -> {
                    val dataMap = parseJson(text)
                    val body = flattenBody(dataMap)
                    val id = (dataMap["id"] as? Double)?.toInt()
                    // flattenBody turned the number into text, so a code of 5 arrives as "5.0",
                    // parses to 5.0 and becomes 5; a missing or non-numeric code falls back to 0.
                    val code = body["code"]?.toDoubleOrNull()?.toInt() ?: 0
                    // The localized text is built from the code and the server message, and an
                    // empty string is sent when the exception has no message.
                    val message = MarketExceptionFabric.getMarketException(code, body["message"]).message ?: ""
                    AnalyticsTracker2.trackEvent(
                        ErrorResponseEvent(
                            id,
                            text,
                            type,
                            body["message"] ?: "",
                            code,
                            message,
                            account.isRealAccount
                        )
                    )
                }
                else -> {
                    // ignore
                }
            }
        } catch (tr: Exception) {
            // ignore
        }
    }

    /**
     * Any JSON object works; nested objects come back as maps and numbers as Double, which is what
     * the id and code steps above rely on.
     */
    private fun parseJson(text: String): Map<String, Any> = gson.fromJson(text, Map::class.java) as Map<String, Any>



    /**
     * Only queues the request; handling happens on the scheduler after subscribe().
     */
    override fun interceptRequest(type: String, text: String, origin: ScreenName) {
        requestSubject.onNext(Request2(type, text, origin))
    }

    override fun interceptResponse(type: String?, text: String) {
        responseSubject.onNext(Pair(type.orEmpty(), text))
    }

    /**
     * Both chains add their upstream disposable from doOnSubscribe, so disposing the composite
     * cuts them even though the return values of subscribe are not kept.
     */
    fun subscribe() {
        disposables.dispose()
        disposables = CompositeDisposable()
        // BUFFER keeps every event that arrives while the handler thread is busy instead of
        // dropping any.
        requestSubject
            .doOnSubscribe {
                disposables.add(it)
            }
            .toFlowable(BackpressureStrategy.BUFFER)
            .observeOn(scheduler)
            .subscribe(
                { handleRequest(it) },
                OrderErrorIgnorer
            )

        responseSubject
            .doOnSubscribe {
                disposables.add(it)
            }
            .toFlowable(BackpressureStrategy.BUFFER)
            .observeOn(scheduler)
            .subscribe(
                { handleResponse(it.first, it.second) },
                PairErrorIgnorer
            )
    }

    /**
     * Swallows the error; after it the request stream has ended, since Rx stops a stream on its
     * first error.
     */
    private object OrderErrorIgnorer: Consumer<Throwable> {
        override fun accept(t: Throwable) {
        }
    }

    private object PairErrorIgnorer: Consumer<Throwable> {
        override fun accept(t: Throwable) {
        }
    }

    /**
     * Only logs; it is the handler for failures of coroutines launched in coroutineScope.
     */
    private class CoroutineErrorHandler(private val logger: Logger2) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            logger.error(exception)
        }
    }
}
