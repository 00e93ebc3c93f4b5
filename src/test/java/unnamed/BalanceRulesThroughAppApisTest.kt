/*
 * Drives money flows through the app's own network modules against the backend stub. One test
 * connects the trading WebSocket, opens and closes a BTCUSD buy while moving the stub's price, and
 * waits for the balance to move by profit plus commission. The other creates a second account and
 * sends it a transfer. It then rejects a wrong confirmation code and confirms with the code the
 * stub issued, checking both balances.
 */
package unnamed

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import backend.BackendStub
import com.miralio.android.pa.terminal.data.account.WSAccountProvider
import com.miralio.android.pa.terminal.data.base.AuthorisationService
import com.miralio.android.pa.terminal.data.base.WSBaseProvider
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.order.WSOrderProvider
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The money rules the trading and transfer jobs rest on, through the app's own clients as its Dagger
 * modules build them (the trading WebSocket providers, TradingApi, PaymentApi), against the backend's stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class BalanceRulesThroughAppApisTest {

    private val stub = BackendStub.start(tickMillis = 0)
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val gson = NetworkModule().provideGson()
    private val urls = NetworkModule.UrlModule()
    /**
     * The token is fetched once, while the test instance is built, through the app's auth API with
     * the demo user. If sign-in fails, the test fails before its body runs.
     */
    private val token = NetworkModule3().provideAuthApi(context, OkHttpClient.Builder().addInterceptor(BackendUrl.interceptor).build(), NetworkModule3().provideAuthUrl())
        .auth(AuthService2.OAuthTokenRequest(BackendStub.DEMO_EMAIL, BackendStub.DEMO_PASSWORD, "password", "app", "android")).blockingGet().accessToken

    /** The "api" client, with the header the app's AuthInterceptor adds for the signed-in user. */
    private val client = OkHttpClient.Builder()
        .addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "JWT $token").build()) }
        .addInterceptor(BackendUrl.interceptor).build()
    /**
     * Both APIs share the signed-in client, so every request carries the JWT header.
     */
    private val tradingApi = NetworkModule.ApiModule().provideBackendApi(context, client, urls.provideBaseUrl(), gson)
    private val paymentApi = NetworkModule.ApiModule().providePaymentApi(context, client, urls.providePspUrl(), gson)
    /**
     * The socket is set only by the trading test, so tearDown closes one just when it was opened,
     * and does so before the stub shuts down.
     */
    private var socket: WSBaseProvider? = null

    @After
    fun tearDown() {
        socket?.close()
        stub.shutdown()
    }

    private fun accounts() = tradingApi.getAccounts().blockingGet().map { with(DtoMapper) { it.toAccount() } }

    @Test
    fun aClosedOrderChangesTheBalanceByItsProfit() {
        // single() makes the test depend on the demo user owning exactly one account at the start.
        val account = ModelMapper.mapAccount(accounts().single())
        val profile = with(DtoMapper) { tradingApi.getUserInfo(null).blockingGet().toProfile(BackendStub.DEMO_EMAIL) }
        val connector = AuthorisationSocketConnector(AuthorisationService(client, urls.provideWantToTradeUrl(), gson, "cid", profile), account)
        // The socket's HTTP client comes from ProvidersModule with an empty interceptor set. The
        // connector is built from AuthorisationService, the profile and the account.
        val base = WSBaseProvider(ProvidersModule().provideHttpClient(emptySet()), connector, gson).also { socket = it; it.open() }
        val orders = WSOrderProvider(base)
        val balances = WSAccountProvider(base, orders, account).listen().map { it.balance }
        // The first balance emitted is the baseline the final check compares against.
        val before = balances.timeout(10, TimeUnit.SECONDS).blockingFirst()
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 20 ms, for up to 10 s, until some stub session has orderEvents set, so the
        // open and close happen after order events are switched on. After the deadline, the test
        // carries on regardless.
        while (stub.state.sessions.none { it.orderEvents } && System.currentTimeMillis() < deadline) Thread.sleep(20)

        // The price is 60000 at the open and 61000 at the close, so the buy closes with the
        // positive profit asserted below.
        stub.state.setPrice("BTCUSD", 60000.0)
        orders.openOrder(Order.Type.BUY, 0.0, 0.1, "BTCUSD", 0, 0.0, 0.0).blockingAwait(10, TimeUnit.SECONDS)
        val position = orders.getOpenOrders().filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst().single()
        stub.state.setPrice("BTCUSD", 61000.0)
        // The listener is subscribed before closePosition, so the close event cannot be missed.
        val closes = orders.positionCloseListener().test()
        orders.closePosition(position.ticket, 0.0, position.volume, 0).blockingAwait(10, TimeUnit.SECONDS)

        val closed = closes.awaitCount(1).values().single()
        assertTrue(closed.profit > 0)
        // The balance stream may emit several values. filter waits for the one equal to the
        // baseline plus profit plus commission within 0.001, or times out after 10 s.
        balances.filter { abs(it - (before + closed.profit + closed.commission)) < 0.001 }.timeout(10, TimeUnit.SECONDS).blockingFirst()
    }

    @Test
    fun aConfirmedTransferMovesMoneyBetweenTwoAccounts() {
        val src = accounts().single()
        // The new account is created with 500, so after receiving 250 it must show 750.
        val dest = tradingApi.createAccount(TradingApi.CreateAccountRequest("Second", src.slug, "Secret123", "Secret123", 500.0, src.leverage, src.currency, null)).blockingGet()
        val invoice = paymentApi.createTransferInvoice(src.number, PaymentApi.CreateTransferInvoiceRequest(dest.number, 250.0)).blockingGet()
        paymentApi.sendTransfer(invoice.id).blockingGet()
        // A wrong confirmation code makes the call fail. The balance checks below show it moved no
        // money, since only one 250 leaves the source.
        assertTrue(runCatching { paymentApi.confirmTransfer(invoice.id, PaymentApi.ConfirmationTransferRequest("wrong")).blockingGet() }.isFailure)
        // The stub keeps the last code it issued for the signed-in user, looked up by the token.
        val code = stub.state.lastCode(stub.state.userByToken(token)!!)!!
        assertEquals("accepted", paymentApi.confirmTransfer(invoice.id, PaymentApi.ConfirmationTransferRequest(code)).blockingGet().status)

        val balances = accounts().associate { it.number to it.balance }
        assertEquals(src.balance - 250.0, balances.getValue(src.number), 0.001)
        assertEquals(750.0, balances.getValue(dest.number), 0.001)
    }
}
