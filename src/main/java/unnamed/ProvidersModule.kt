/*
 * Dagger bindings for the trading terminal's data providers. Most methods receive both a live
 * implementation and a tutorial one, and return the tutorial one only when the named tutorial flag
 * is true; both are still injected. The base provider is built over the terminal OkHttpClient and
 * tied to an FiOrderBridge, which its connection listener subscribes on connect and disposes on
 * close. Methods marked TradingSessionScope hand out one instance per session scope, while the
 * rest run on every request.
 */
package unnamed

import com.miralio.android.pa.terminal.data.account.AccountProvider
import com.miralio.android.pa.terminal.data.account.WSAccountProvider
import com.miralio.android.pa.terminal.data.base.BaseProvider
import com.miralio.android.pa.terminal.data.base.SocketConnector
import com.miralio.android.pa.terminal.data.base.WSBaseProvider
import com.miralio.android.pa.terminal.data.candles.CandleProvider
import com.miralio.android.pa.terminal.data.candles.WSCandleProvider
import com.miralio.android.pa.terminal.data.indicator.IndicatorProvider
import com.miralio.android.pa.terminal.data.indicator.SimpleIndicatorProvider
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import com.miralio.android.pa.terminal.data.instrument.WSInstrumentProvider
import com.miralio.android.pa.terminal.data.layer.DBLayerProvider
import com.miralio.android.pa.terminal.data.layer.LayerProvider
import com.miralio.android.pa.terminal.data.leverage.DumbLeverageProvider
import com.miralio.android.pa.terminal.data.leverage.LeverageProvider
import com.miralio.android.pa.terminal.data.order.OrderProvider
import com.miralio.android.pa.terminal.data.order.WSOrderProvider
import com.miralio.android.pa.terminal.data.quote.QuotesProvider
import com.miralio.android.pa.terminal.data.quote.WSQuotesProvider
import com.miralio.android.pa.terminal.data.server.ServerProvider
import com.miralio.android.pa.terminal.data.server.WSServerProvider
import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Named

import okhttp3.OkHttpClient
import okhttp3.Interceptor

@Module
internal class ProvidersModule {

    @TradingSessionScope
    @Provides
    fun provideServerProvider(
        provider: WSServerProvider,
        tutorialProvider: ZeroServerProvider,
        @Named("tutorial") isTutorial: Boolean
    ): ServerProvider =
        if (isTutorial) tutorialProvider else provider

    /**
     * The tutorial branch returns UnavailableBaseProvider, yet the client, connector and bridge
     * arguments are still created in order to call this method.
     */
    @TradingSessionScope
    @Provides
    fun provideBaseProvider(
        @Named("terminal") client: OkHttpClient,
        gson: Gson,
        connector: SocketConnector,
        orderBridge: FiOrderBridge,
        tutorialProvider: UnavailableBaseProvider,
        origin: ScreenName,
        @Named("tutorial") isTutorial: Boolean
    ): BaseProvider =
        if (isTutorial) {
            tutorialProvider
        } else {
            WSBaseProvider(
                client,
                connector,
                gson,
                origin
            ).apply {
                setLogging(false)
                // The same bridge serves as the request interceptor and as the connection
                // listener, so its subscription follows the socket's lifecycle.
                addInterceptor(orderBridge)
                addConnectionListener(
                    SessionConnectionListener(
                        orderBridge
                    )
                )
            }
        }

    /**
     * The logging interceptors are added before BackendUrl.interceptor, so OkHttp runs them first
     * on each call. A ping interval of 0 turns off automatic pings, connect attempts time out
     * after 40 seconds and no response cache is used. The binding is unscoped, so each injection
     * point builds a new client.
     */
    @Named("terminal") @Provides
    fun provideHttpClient(@Named("loggingInterceptors") interceptors: Set<@JvmSuppressWildcards Interceptor>) = OkHttpClient.Builder().apply {
        addInterceptors(interceptors)
        addInterceptor(BackendUrl.interceptor)
        followRedirects(true)
        followSslRedirects(true)
        retryOnConnectionFailure(true)
        pingInterval(0, TimeUnit.SECONDS)
        connectTimeout(40, TimeUnit.SECONDS)
        cache(null)
        enableTls12()
        // only the "dev" flavor trusts all certificates
        if ("broker" == "dev") {
            trustAllCertificates()
        }
    }.build()

    /**
     * Unscoped, so every request gets a new FiOrderBridge, and the one held by the session-scoped
     * base provider differs from any injected elsewhere.
     */
    @Provides
    fun provideSessionInterceptor(
        gson: Gson,
        account: AccountModel,
        userConfig: AppSettings2
    ): FiOrderBridge =
        FiOrderBridge(
            gson,
            account,
            userConfig
        )

    /**
     * The account and order providers follow the same tutorial switch and are kept for the session
     * scope.
     */
    @TradingSessionScope
    @Provides
    fun provideAccountProvider(
            provider: WSAccountProvider,
            tutorialProvider: TutorialAccountProvider,
            @Named("tutorial") isTutorial: Boolean): AccountProvider =
            if (isTutorial) tutorialProvider else provider

    @TradingSessionScope
    @Provides
    fun provideOrderProvider(
            provider: WSOrderProvider,
            tutorialProvider: StubOrderProvider,
            @Named("tutorial") isTutorial: Boolean): OrderProvider =
            if (isTutorial) tutorialProvider else provider

    /**
     * Binds the authorising connector as the socket connector that the base provider receives.
     */
    @Provides
    fun provideSocketConnector(connector: AuthorisationSocketConnector): SocketConnector = connector

    /**
     * Unlike the quote and instrument bindings, the candle and layer bindings are unscoped, so
     * this method runs again for each injection.
     */
    @Provides
    fun provideCandleProvider(
            provider: WSCandleProvider,
            tutorialProvider: CandleProviderImpl,
            @Named("tutorial") isTutorial: Boolean): CandleProvider =
            if (isTutorial) tutorialProvider else provider

    @TradingSessionScope
    @Provides
    fun provideQuotesProvider(
            provider: WSQuotesProvider,
            tutorialProvider: TutorialQuotesProvider,
            @Named("tutorial") isTutorial: Boolean): QuotesProvider =
            if (isTutorial) tutorialProvider else provider

    @TradingSessionScope
    @Provides
    fun provideInstrumentProvider(
            provider: WSInstrumentProvider,
            tutorialProvider: InstrumentRepository,
            @Named("tutorial") isTutorial: Boolean): InstrumentProvider =
            if (isTutorial) tutorialProvider else provider

    @Provides
    fun provideLayerProvider(
            provider: DBLayerProvider,
            tutorialProvider: EmptyLayerProvider,
            @Named("tutorial") isTutorial: Boolean): LayerProvider =
            if (isTutorial) tutorialProvider else provider

    /**
     * Indicators and leverage each have a single implementation and ignore the tutorial flag.
     */
    @Provides
    fun provideIndicatorProvider(provider: SimpleIndicatorProvider): IndicatorProvider = provider

    @Provides
    fun provideLeverageProvider(provider: DumbLeverageProvider): LeverageProvider = provider

    /**
     * Attached only to the live base provider; a reported failure does nothing here, and only
     * onClosed releases the bridge.
     */
    private class SessionConnectionListener(
        private val orderBridge: FiOrderBridge
    ) : WSBaseProvider.ConnectionListener {
        override fun onClosed(reason: String) {
            orderBridge.dispose()
        }

        override fun onConnected() {
            orderBridge.subscribe()
        }

        override fun onFailure(t: Throwable) {
        }
    }
}
