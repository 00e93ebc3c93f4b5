// Stand-in for the app's backend (no registry serves it): one session of the trading WebSocket
// (…/mobile/ws/). Frames are JSON {id, type, body}: a request is answered with a frame of the same
// id and type whose body the app's providers parse (or type "Error" with body {code, message});
// pushes carry no id: "Tick" for each subscribed symbol, the order events (PositionOpen,
// PositionUpdate, PositionPartialClose, PositionClose, DealAdd, OrderAdd, OrderUpdate, OrderDelete)
// after OrderEventsSubscribe, and "UserUpdate" after UserSubscribe.
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class TradingSocket(
    private val state: BackendState,
    /** The account the connection's token opened, or null: then the state's default account. */
    private val boundAccount: String?
) : WebSocketListener() {

    private val gson = Gson()

    @Volatile
    private var socket: WebSocket? = null

    val symbols: MutableSet<String> = ConcurrentHashMap.newKeySet()

    @Volatile
    var orderEvents = false

    @Volatile
    var userEvents = false

    /** Every frame the app sent on this session, as received (for tests). */
    val received = CopyOnWriteArrayList<String>()

    fun account(): String? = boundAccount ?: state.defaultAccount()

    override fun onOpen(webSocket: WebSocket, response: Response) {
        socket = webSocket
        state.sessions.add(this)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        received.add(text)
        val frame = try {
            JsonParser().parse(text).asJsonObject
        } catch (e: Exception) {
            return send(null, "Error", mapOf("code" to Ret.INVALID, "message" to "Malformed frame"))
        }
        val id = frame.get("id")?.takeIf { it.isJsonPrimitive }?.asInt
        val type = frame.str("type") ?: return send(id, "Error", mapOf("code" to Ret.INVALID, "message" to "No type"))
        val body = frame.get("body")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        try {
            send(id, type, answer(type, body))
        } catch (e: TradeRejected) {
            send(id, "Error", mapOf("code" to e.code, "message" to e.message))
        } catch (e: Exception) {
            send(id, "Error", mapOf("code" to Ret.ERROR, "message" to (e.message ?: e.toString())))
        }
    }

    private fun answer(type: String, b: JsonObject): Any = when (type) {
        "GetServerTime" -> mapOf("time" to state.now())
        "GetUser" -> state.userSpec(account())
        "GetAccount" -> state.accountFigures(account())
        "UserSubscribe" -> { userEvents = true; mapOf("message" to "Subscribed to user updates") }
        "GetInstruments" -> state.instrumentsJson()
        "TicksSubscribe" -> {
            val symbol = b.str("symbol")
            if (symbol == null || state.quote(symbol) == null) throw TradeRejected(Ret.INVALID, "Unknown symbol $symbol")
            symbols.add(symbol)
            // The current quote follows the answer at once, so a new subscriber has a price.
            Thread { Thread.sleep(20); state.quote(symbol)?.let { tick(symbol, it) } }.apply { isDaemon = true }.start()
            mapOf("message" to "Subscribed to $symbol")
        }
        "TicksUnsubscribe" -> {
            val symbol = b.str("symbol")
            symbols.remove(symbol)
            mapOf("message" to "Unsubscribed from $symbol")
        }
        "GetCandles" -> state.candles(b.str("symbol") ?: "", b.lng("time_frame")?.toInt() ?: 1, b.lng("from") ?: 0, b.lng("to") ?: state.now())
        "GetNCandles" -> state.candlesN(b.str("symbol") ?: "", b.lng("time_frame")?.toInt() ?: 1, b.lng("from") ?: 0, b.lng("count")?.toInt() ?: -200)
        "OrderEventsSubscribe" -> { orderEvents = true; mapOf("message" to "Subscribed to order events") }
        "GetOrders" -> state.ordersJson(account())
        "GetHistory" -> state.historyJson(account(), b.lng("from") ?: 0, b.lng("to") ?: 0)
        "OpenOrder" -> state.openOrder(account(), b.lng("type")?.toInt() ?: -1, b.dbl("price") ?: 0.0, b.dbl("volume") ?: 0.0,
            b.str("symbol"), b.lng("deviation")?.toInt() ?: 0, b.dbl("sl") ?: 0.0, b.dbl("tp") ?: 0.0, b.str("comment") ?: "")
        "ModifyOrder" -> state.modifyOrder(account(), b.lng("ticket") ?: 0, b.dbl("price") ?: 0.0, b.dbl("sl") ?: 0.0, b.dbl("tp") ?: 0.0)
        "CloseOrder" -> state.closeOrder(account(), b.lng("ticket") ?: 0, b.dbl("price") ?: 0.0, b.dbl("volume") ?: 0.0, b.lng("deviation")?.toInt() ?: 0)
        "GetWinners", "GetLosers" -> state.movers(b.str("group"), b.str("period"), b.lng("limit")?.toInt() ?: 3, type == "GetWinners")
        else -> throw TradeRejected(Ret.INVALID, "Unknown request type $type")
    }

    private fun send(id: Int?, type: String, body: Any?) {
        val frame = LinkedHashMap<String, Any?>()
        if (id != null) frame["id"] = id
        frame["type"] = type
        frame["body"] = body
        socket?.send(gson.toJson(frame))
    }

    /** Pushes a quote if this session subscribed to its symbol. */
    fun tick(symbol: String, quote: Map<String, Any?>) {
        if (symbol in symbols) send(null, "Tick", quote)
    }

    /** Pushes an order event of [account] if this session trades it and subscribed to order events. */
    fun orderEvent(account: String, type: String, body: Any) {
        if (orderEvents && account() == account) send(null, type, body)
    }

    fun userEvent(account: String, spec: Any) {
        if (userEvents && account() == account) send(null, "UserUpdate", spec)
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        state.sessions.remove(this)
        webSocket.close(1000, null)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        state.sessions.remove(this)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        state.sessions.remove(this)
    }

    fun close() {
        socket?.close(1001, "Server shutting down")
    }
}
