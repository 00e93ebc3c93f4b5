/*
 * Checks BackendStub's sign-up, token and trading rules through real HTTP and WebSocket calls with
 * OkHttp. Each test gets its own stub, started with tickMillis 0, demoUser false and setProperty
 * false. After each test, tearDown shuts down both the stub and the client's dispatcher threads.
 * post sends JSON, with a JWT header when a token is given, and returns the status code with the
 * parsed body.
 */
package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The backend stand-in's rules, through plain HTTP and WebSocket calls. */
class BackendStubTest {

    private val stub = BackendStub.start(tickMillis = 0, demoUser = false, setProperty = false)
    private val client = OkHttpClient()

    @After
    fun tearDown() {
        stub.shutdown()
        client.dispatcher.executorService.shutdown()
    }

    private fun post(path: String, body: String, token: String? = null): Pair<Int, JsonObject> {
        val request = Request.Builder().url(stub.url.resolve(path)!!).post(body.toRequestBody("application/json".toMediaType()))
        token?.let { request.header("Authorization", "JWT $it") }
        // The status and body are both read inside use, so the response is closed before
        // returning; a body that is not a JSON object makes asJsonObject throw.
        client.newCall(request.build()).execute().use { return it.code to JsonParser().parse(it.body!!.string()).asJsonObject }
    }

    @Test
    fun signUpThenSignInChecksThePassword() {
        assertEquals(201, post("/api/v1/auth/signup/", """{"email":"ann@example.com","password":"secret1","country":"DE"}""").first)
        // The wrong password must give 400 with a password entry under errors, not a token.
        val wrong = post("/api/v2/auth/token/", """{"username":"ann@example.com","password":"nope","grant_type":"password"}""")
        assertEquals(400, wrong.first)
        assertTrue(wrong.second.getAsJsonObject("errors").has("password"))
        val right = post("/api/v2/auth/token/", """{"username":"ann@example.com","password":"secret1","grant_type":"password"}""")
        assertEquals(200, right.first)
        assertTrue(right.second.get("access_token").asString.isNotEmpty())
    }

    @Test
    fun aClosedOrderChangesTheBalanceByItsProfit() {
        post("/api/v1/auth/signup/", """{"email":"bob@example.com","password":"secret1","country":"DE"}""")
        // This token request leaves out grant_type, and the test relies on the stub still
        // answering with an access_token.
        val token = post("/api/v2/auth/token/", """{"username":"bob@example.com","password":"secret1"}""").second.get("access_token").asString
        val account = post("/api/v2/accounts/", """{"slug":"demo-standard","password":"secret1","inv_password":"secret1","deposit":1000,"leverage":100,"currency":"USD"}""", token).second
        // The answer supplies the WebSocket url and the bearer token used to open the trading
        // socket for this account.
        val bundle = post("/api/v1/accounts/want_to_trade", """{"account_login":${account.get("number").asString}}""", token).second

        val frames = LinkedBlockingQueue<JsonObject>()
        val socket = client.newWebSocket(
            Request.Builder().url(bundle.get("url").asString).header("Authorization", "Bearer " + bundle.get("token").asString).build(),
            object : WebSocketListener() {
                override fun onMessage(webSocket: WebSocket, text: String) { frames.add(JsonParser().parse(text).asJsonObject) }
            })
        // Sends one framed request and drains frames until one carries the same id, skipping any
        // other frames. It fails only when no frame at all arrives for 5 seconds.
        fun reply(id: Int, type: String, body: String): JsonObject {
            socket.send("""{"id":$id,"type":"$type","body":$body}""")
            while (true) {
                val frame = frames.poll(5, TimeUnit.SECONDS) ?: throw AssertionError("no answer to $type")
                if (frame.get("id")?.asInt == id) return frame.getAsJsonObject("body")
            }
        }

        stub.state.setPrice("BTCUSD", 60000.0)
        val opened = reply(1, "OpenOrder", """{"type":0,"price":0,"volume":0.1,"symbol":"BTCUSD","deviation":0,"sl":0,"tp":0}""")
        assertEquals(10009, opened.get("result").asInt)
        // The open price is read from the reply instead of being assumed to be 60000, so the
        // profit check holds at whatever price the stub filled.
        val openPrice = opened.get("price").asDouble
        stub.state.setPrice("BTCUSD", 61000.0)
        assertEquals(10009, reply(2, "CloseOrder", """{"ticket":${opened.get("ticket").asLong},"price":0,"volume":0,"deviation":0}""").get("result").asInt)

        // Profit is rounded to cents. For example, an open price of 60000 gives (61000 − 60000) ×
        // 0.1 = 100.0, so the expected balance is 1100.0, within 0.001.
        val profit = Math.round((61000.0 - openPrice) * 0.1 * 100) / 100.0
        assertEquals(1000.0 + profit, reply(3, "GetAccount", "{}").get("balance").asDouble, 0.001)
        // A 100-lot buy is expected to return 10019 rather than the 10009 of the small order.
        assertEquals(10019, reply(4, "OpenOrder", """{"type":0,"price":0,"volume":100,"symbol":"BTCUSD","deviation":0,"sl":0,"tp":0}""").get("result").asInt)
        // The socket is closed with the standard normal-closure code 1000.
        socket.close(1000, null)
    }
}
