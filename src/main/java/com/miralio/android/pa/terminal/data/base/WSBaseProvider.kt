/*
 * Runs request/response and push messaging over one OkHttp WebSocket and exposes it as RxJava
 * Singles and Observables. execute gives each request a new id, registers a handler under that id
 * and queues the request. A ConsumerThread takes requests off the queue and sends each one only
 * once the socket state is OPENED. Incoming messages with an id complete the matching handler, and
 * messages without one go to every subscriber whose tag equals the message type. Requests whose
 * type contains "Subscribe" are replayed after each reconnect, and a GetServerTime heartbeat runs
 * every 40 seconds while connected. Socket failures are retried up to maxReconnectAttempts times,
 * and open must be called before anything is sent.
 */
package com.miralio.android.pa.terminal.data.base

import com.miralio.android.pa.terminal.data.exception.MarketExceptionFabric
import com.miralio.android.pa.terminal.data.server.WSServerProvider
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import okhttp3.OkHttpClient
import io.reactivex.disposables.Disposable
import unnamed.Logger2
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import okhttp3.Response
import unnamed.ScreenName
import io.reactivex.Single
import io.reactivex.SingleEmitter
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import com.miralio.android.pa.terminal.data.base.BaseProvider.WSRequest

/**
 * Owns the socket, its state and the single consumer thread; origin is passed unchanged to every
 * interceptor with each outgoing request.
 */
internal class WSBaseProvider(
    private val okHttpClient: OkHttpClient,
    private val socketConnector: SocketConnector,
    private val gson: Gson,
    private val origin: ScreenName = ScreenName.UNDEFINED
) : BaseProvider {

    /**
     * Retries allowed after consecutive socket failures; the counter goes back to zero on a
     * successful connect or a closed socket, so with 5 the sixth failure in a row reports
     * onFailure instead of retrying.
     */
    var maxReconnectAttempts = 5
    /**
     * Wait in milliseconds before each reconnect attempt.
     */
    var reconnectDelay = 5000L //5 sec

    private val logger = Logger2.create(this)
    private var webSocket: WebSocket? = null

    /**
     * Written from the connection thread and OkHttp callbacks and polled by ConsumerThread, hence
     * volatile.
     */
    @Volatile
    private var socketState: State = State.CLOSED
    /**
     * Incremented before use, so the first request gets id 2.
     */
    private var requestId = AtomicInteger(1)
    /**
     * Pending execute calls by request id; an entry leaves when its Single terminates or is
     * disposed, on an Error reply, or on close.
     */
    private val handlers = ConcurrentHashMap<Int, WSSingleConsumer<*>>()
    /**
     * The same tag may appear several times, and each consumer gets every matching push.
     */
    private val subscribers = CopyOnWriteArrayList<Pair<String, WSObservableConsumer<*>>>()
    private var loggingEnabled = true
    private val connectionListeners = CopyOnWriteArrayList<ConnectionListener>()
    private val interceptors = CopyOnWriteArrayList<Interceptor>()
    /**
     * Every Subscribe request sent so far, replayed after each connect; nothing here removes
     * entries.
     */
    private val subscriptions = Collections.synchronizedList(LinkedList<IndexedWSRequest>())
    /**
     * Outgoing requests in send order; ConsumerThread is the only taker.
     */
    private val linkedQueue = LinkedBlockingQueue<IndexedWSRequest>()

    private var consumer: ConsumerThread? = null
    private var heartBeatDisposable: Disposable? = null
    private var reconnectionJob: Job? = null
    private var connectionJob: Job? = null
    private var currentAttempt = 0
    /**
     * Start time of the previous reconnect attempt, null until the first one.
     */
    private var lastFailure: Long? = null

    /**
     * Single thread for connect and reconnect jobs; close shuts it down and open builds a new one,
     * tracked by connectionContextClosed.
     */
    private var connectionContext = newSingleThreadContext("Connection")
    private var scopeConnection = CoroutineScope(connectionContext)
    private var connectionContextClosed = false

    fun addConnectionListener(listener: ConnectionListener) {
        connectionListeners.add(listener)
    }

    fun addInterceptor(interceptor: Interceptor) {
        interceptors.add(interceptor)
    }

    fun setLogging(enable: Boolean) {
        loggingEnabled = enable
    }

    /**
     * Tears down the heartbeat, consumer, queued requests and pending jobs; socketState is left
     * for onClosed to set, and the held request is dropped so a later open does not resend it.
     */
    @Synchronized
    fun close() {
        logger.debug("close()")
        // Code 1000 is the WebSocket normal-closure code, and it is sent unless the socket is
        // closed; a socket still opening sends it once connected.
        if (socketState != State.CLOSED) {
            logger.debug("WebSocket.close")
            webSocket?.close(1000, null)
        }
        stopHeartBeat()
        consumer?.interrupt()
        consumer?.held = null
        linkedQueue.clear()
        reconnectionJob?.cancel()
        connectionJob?.cancel()
        connectionContext.close()
        connectionContextClosed = true
        // Handlers are copied first because failing an emitter disposes it, and its cancellable
        // removes the entry from this same map.
        handlers.values.toList().forEach { it.error(IllegalStateException("Connection closed")) }
        handlers.clear()
    }

    /**
     * Acts only from CLOSED; the state becomes OPENING on the connection thread, then OPENED or
     * CLOSED through the listener callbacks.
     */
    private fun connect() {
        if (socketState == State.CLOSED) {
            logger.debug("connect")
            connectionJob?.cancel()
            connectionJob = scopeConnection.launch {
                try {
                    onConnecting()
                    val request = socketConnector.getConnectionRequest()
                    this@WSBaseProvider.webSocket = okHttpClient.newWebSocket(request, webSocketListener)
                } catch (ex: Exception) {
                    /*
                        т.к мы находимся вне класса вебсокет листенера, то здесь мы можем узнать только об ошибках,
                        случающихся при подготовке соединения
                     */
                    onConnectionFailure(ex)
                }
            }
        } else {
            logger.error("Socket is not closed")
        }
    }

    /**
     * Nothing is sent until the Single is subscribed, and each subscription sends its own request
     * with a new id. The handler is registered before queuing, so a reply never arrives before its
     * id is known.
     */
    override fun <T> execute(request: WSRequest, type: Type): Single<T> {
        return Single.create<T> { emitter ->
            val id = requestId.addAndGet(1)
            handlers[id] = WSSingleConsumer<T>(gson, type, emitter)
            // Disposing the Single drops its handler, so a late reply is only logged as unmatched.
            emitter.setCancellable {
                handlers.remove(id)
            }
            sendRequest(IndexedWSRequest(id, request.type, request.body))
        }
    }

    /**
     * Each tick sends GetServerTime through the normal queue and ignores the result; any error
     * ends the interval until the next connect starts a new one.
     */
    private fun initHeartBeat() {
        stopHeartBeat()
        heartBeatDisposable = Observable.interval(40, TimeUnit.SECONDS)
                .flatMapSingle {
                    return@flatMapSingle execute<WSServerProvider.TimeResponse>(
                        WSRequest("GetServerTime"),
                        object: TypeToken<WSServerProvider.TimeResponse>() {}.type)
                }
                .subscribe({
                    // do nothing
                }, { error ->
                    error.printStackTrace()
                })
    }


    private fun onConnecting() {
        logger.debug("onConnecting")
        socketState = State.OPENING
        connectionListeners.forEach {
            it.onConnecting()
        }
    }

    /**
     * Terminal failure: unlike onSocketFailure it does not retry, and it interrupts the consumer
     * so the request it holds waits for the next open.
     */
    private fun onConnectionFailure(t: Throwable) {
        logger.debug("onConnectionFailure")
        socketState = State.CLOSED
        stopHeartBeat()
        consumer?.interrupt()
        webSocket?.cancel()
        connectionListeners.forEach {
            it.onFailure(t)
        }
    }

    /**
     * Resets retries but leaves the consumer thread waiting; open later interrupts it and takes
     * back its held request.
     */
    private fun onSocketClosed(reason: String) {
        logger.debug("onSocketClosed")
        currentAttempt = 0
        socketState = State.CLOSED
        stopHeartBeat()
        connectionListeners.forEach {
            it.onClosed(reason)
        }
    }

    private fun onSocketConnected() {
        logger.debug("onSocketConnected")
        // Requests already queued or held by the consumer are skipped by data-class equality of
        // id, type and body, so a Subscribe queued before the first connect is not sent twice.
        // Replayed requests keep their old ids.
        subscriptions.forEach {
            if (!linkedQueue.contains(it) && it != consumer?.held) {
                linkedQueue.add(it)
            }
        }
        // reset currentAttempt counter before notifying listeners
        currentAttempt = 0
        // Set after the replay is queued, so the waiting consumer sends its held request first and
        // the replayed ones after it.
        socketState = State.OPENED
        initHeartBeat()
        connectionListeners.forEach {
            it.onConnected()
        }
    }

    /**
     * The consumer keeps waiting with its held request while reconnect schedules the next attempt.
     */
    private fun onSocketFailure(t: Throwable) {
        logger.debug("onSocketFailure")
        socketState = State.CLOSED
        stopHeartBeat()
        webSocket?.cancel()
        reconnect(t)
    }

    /**
     * Does nothing unless the state is CLOSED, so a second call while opening or opened is
     * ignored.
     */
    @Synchronized
    fun open() {
        if (socketState == State.CLOSED) {
            if (connectionContextClosed) {
                connectionContext = newSingleThreadContext("Connection")
                scopeConnection = CoroutineScope(connectionContext)
                connectionContextClosed = false
            }
            // A consumer left from a socket that the server closed gives back the request it took.
            consumer?.let { old -> val held = old.held; old.interrupt(); held?.let { linkedQueue.offer(it) } }
            connect()
            consumer = ConsumerThread()
            consumer?.start()
        }
    }

    /**
     * When attempts are used up the failure goes to listeners; otherwise one pending retry
     * replaces any earlier one.
     */
    private fun reconnect(t: Throwable) {
        if (currentAttempt >= maxReconnectAttempts) {
            onConnectionFailure(t)
        } else {
            reconnectionJob?.cancel()
            reconnectionJob = scopeConnection.launch {
                val start = System.currentTimeMillis()
                // Capped at reconnectDelay: with lastFailure null the sum is far larger, and with
                // lastFailure 10000 and start 12000 it is 5000 + 2000 = 7000, cut to 5000.
                val calculatedDelay = (reconnectDelay + start - (lastFailure ?: 0L)).coerceAtMost(reconnectDelay)
                delay(calculatedDelay)
                lastFailure = start
                currentAttempt += 1
                connect()
            }
        }
    }

    fun removeConnectionListener(listener: ConnectionListener) {
        connectionListeners.remove(listener)
    }

    /**
     * Interceptors see the same JSON that is sent. The Subscribe match is a case-sensitive
     * substring test on the type.
     */
    private fun sendRequest(request: IndexedWSRequest) {
        val rawMessage = gson.toJson(request)
        if (loggingEnabled) {
            logger.debug("WebSocket.sendRequest $rawMessage")
        }
        interceptors.forEach {
            it.interceptRequest(request.type, rawMessage, origin)
        }
        if (request.type.contains("Subscribe")) {
            subscriptions.add(request)
        }
        // Queued even while closed; it waits until open starts a consumer and the socket opens.
        linkedQueue.offer(request)
    }

    private fun stopHeartBeat() {
        heartBeatDisposable?.dispose()
    }

    /**
     * Only listens: it sends no request itself, and it receives pushes only for types equal to
     * tag.
     */
    override fun <T> subscribe(tag: String, type: Type): Observable<T> {
        if (loggingEnabled) {
            logger.debug("subscribe $tag")
        }
        return Observable.create<T> { emitter ->
            val consumer = WSObservableConsumer<T>(gson, type, emitter)
            val pair = tag to consumer
            subscribers.add(pair)
            emitter.setCancellable {
                logger.debug("cancel $tag")
                subscribers.remove(pair)
            }
        }
    }

    /**
     * Single sender thread. It takes a request, keeps it in held while the socket is not OPENED,
     * polling every 500 ms, and then sends it. An interrupt during take or sleep ends the loop,
     * and held then tells open which request was taken but not sent.
     */
    private inner class ConsumerThread: Thread() {
        @Volatile
        var held: IndexedWSRequest? = null

        override fun run() {
            try {
                while (true) {
                    val request = linkedQueue.take()
                    held = request
                    while (socketState != WSBaseProvider.State.OPENED) {
                        logger.debug("delay $request")
                        sleep(500)
                    }
                    logger.debug("SEND $request")
                    // Cleared just before sending, so a request already handed to the socket is
                    // not offered again.
                    held = null
                    webSocket?.run { send(gson.toJson(request)) }
                }
            } catch (ex: InterruptedException) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Completes one pending execute; a body that Gson cannot read throws out of post rather than
     * reaching the emitter.
     */
    private data class WSSingleConsumer<T>(
        val gson: Gson,
        val type: Type,
        val emitter: SingleEmitter<T>
    ) {
        fun post(body: JsonElement) {
            val message = gson.fromJson<T>(body, type)
            if (emitter.isDisposed.not()) {
                emitter.onSuccess(message)
            }
        }

        fun error(throwable: Throwable) {
            if (emitter.isDisposed.not()) {
                emitter.onError(throwable)
            }
        }
    }

    /**
     * Same parsing for pushes, but with onNext, so one subscriber can receive many messages.
     */
    private data class WSObservableConsumer<T>(
        val gson: Gson,
        val type: Type,
        val emitter: ObservableEmitter<T>
    ) {
        fun post(body: JsonElement) {
            val message = gson.fromJson<T>(body, type)
            if (emitter.isDisposed.not()) {
                emitter.onNext(message)
            }
        }
    }

    /**
     * OkHttp calls these on its own threads; they forward to the provider's state methods and
     * route incoming text.
     */
    private val webSocketListener = object : WebSocketListener() {

        override fun onOpen(
            webSocket: WebSocket,
            response: Response
        ) {
            logger.debug("WebSocket.onOpen")
            onSocketConnected()
        }

        override fun onMessage(
            webSocket: WebSocket,
            text: String
        ) {

            // Text containing Tick anywhere skips logging and interceptors but is still delivered.
            if (loggingEnabled && !text.contains("Tick")) {
                logger.debug("WebSocket.onMessage $text")
            }

            //parse raw message
            val response: WSResponse = gson.fromJson(text, WSResponse::class.java)

            if (!text.contains("Tick")) {
                interceptors.forEach {
                    it.interceptResponse(response.type, text)
                }
            }

            // No id means a push; a null body is delivered as an empty JSON object.
            if (response.id == null) { //push-notification
                val consumers: List<WSObservableConsumer<*>> =
                    subscribers
                        .filter { it.first == response.type }
                        .map { it.second }
                if (consumers.isNotEmpty()) {
                    consumers.forEach {
                        it.post(response.body ?: JsonObject())
                    }
                } else {
                    logger.warn("Subscriber is not found for a message with type=${response.type}")
                }
            } else {
                val consumer = handlers[response.id]
                if (consumer != null) {
                    // An Error reply is parsed into code and message and mapped to a market
                    // exception, and a body that cannot be parsed is wrapped instead. Any other
                    // reply type is posted as success.
                    if (response.type == "Error") {
                        try {
                            val error = gson.fromJson<WSError>(response.body, WSError::class.java)
                            consumer.error(MarketExceptionFabric.getMarketException(error.code, error.message))
                        } catch (ex: Throwable) {
                            consumer.error(IllegalStateException(ex))
                        }
                        // Other replies leave through the Single's cancellable once it succeeds.
                        handlers.remove(response.id)
                    } else {
                        consumer.post(response.body ?: JsonObject())
                    }
                } else {
                    logger.warn("Handler is not found for a message with id=${response.id}")
                }
            }
        }

        override fun onFailure(
            webSocket: WebSocket,
            t: Throwable,
            response: Response?
        ) {
            logger.debug("WebSocket.onFailure $t")
            onSocketFailure(t)
        }

        override fun onClosed(
            webSocket: WebSocket,
            code: Int,
            reason: String
        ) {
            logger.debug("WebSocket.onClosed")
            onSocketClosed(reason)
        }
    }

    /**
     * Envelope of every incoming message; id is null for pushes.
     */
    data class WSResponse(
        @SerializedName("id") val id: Int?,
        @SerializedName("type") val type: String?,
        @SerializedName("body") val body: JsonElement?
    )

    /**
     * Outgoing envelope; equality on all three fields is what onSocketConnected uses to avoid
     * queuing a request twice.
     */
    data class IndexedWSRequest(
        @SerializedName("id") val id: Int,
        @SerializedName("type") val type: String,
        @SerializedName("body") val body: Any?
    )

    data class WSError(
        @SerializedName("code") val code: Int,
        @SerializedName("message") val message: String?
    )

    /**
     * Sees raw outgoing JSON and every incoming message except those containing Tick, on the
     * thread that queues or receives it.
     */
    internal interface Interceptor {
        fun interceptRequest(type: String, text: String, origin: ScreenName)
        fun interceptResponse(type: String?, text: String)
    }

    /**
     * onFailure comes only after retries are used up or connection setup throws.
     */
    interface ConnectionListener {
        fun onConnecting() {}
        fun onConnected()
        fun onFailure(t: Throwable)
        fun onClosed(reason: String)
    }

    /**
     * open and connect act only from CLOSED; ConsumerThread sends only in OPENED.
     */
    private enum class State {
        CLOSED, OPENING, OPENED
    }
}
