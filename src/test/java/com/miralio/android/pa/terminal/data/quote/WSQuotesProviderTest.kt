/*
 * Runs the WebSocket path end to end. WSBaseProvider connects through UrlSocketConnector to the
 * backend stub, WSQuotesProvider listens on it, and the first Quote for EURUSD is checked for its
 * symbol and a bid/ask pair with ask ≥ bid. The test opens the socket before asking for quotes and
 * closes it before the stub stops.
 */
package com.miralio.android.pa.terminal.data.quote

import backend.BackendStub
import com.google.gson.Gson
import com.miralio.android.pa.terminal.data.base.WSBaseProvider
import com.miralio.android.pa.terminal.data.instrument.WSInstrumentProvider
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.BackendUrl
import unnamed.UrlSocketConnector

/** The trading WebSocket as the app reads it: a "Tick" frame from the server becomes the Quote its listeners get. */
@RunWith(RobolectricTestRunner::class)
class WSQuotesProviderTest {

    private val stub = BackendStub.start(tickMillis = 50)
    private val client = OkHttpClient.Builder().addInterceptor(BackendUrl.interceptor).build()
    private val base = WSBaseProvider(client, UrlSocketConnector("wss://api.backend.example/mobile/ws/"), Gson())

    @After
    fun tearDown() {
        base.close()
        stub.shutdown()
    }

    @Test
    fun tickFrameBecomesTheSymbolsQuote() {
        base.open()
        val quotes = WSQuotesProvider(base, WSInstrumentProvider(base))
        // The 20-second timeout makes a missing tick fail the test instead of blocking forever.
        val quote = quotes.online("EURUSD").timeout(20, TimeUnit.SECONDS).blockingFirst()
        assertEquals("EURUSD", quote.symbol)
        assertTrue(quote.bid > 0 && quote.ask >= quote.bid)
    }
}
