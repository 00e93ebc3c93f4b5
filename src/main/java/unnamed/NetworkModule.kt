/*
 * Dagger wiring for the app's networking, local storage and threading. A lenient Gson with a
 * Schedule deserializer feeds each Retrofit API here. Those APIs are singletons built on the "api"
 * OkHttpClient, which runs the default interceptor set, then BackendUrl.interceptor, then the
 * Stetho network interceptor, all with 30-second timeouts. Base URLs are fixed strings in
 * UrlModule, except configUrl, which comes from AppSettings. The module also binds key-value
 * stores, Rx and coroutine schedulers, and concrete repositories to their interfaces, and it
 * supplies a device id that falls back to a persisted random UUID.
 */
package unnamed

import android.content.Context
import com.miralio.android.pa.terminal.data.instrument.Schedule
import com.miralio.android.pa.terminal.data.instrument.ScheduleDeserializer
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import android.content.SharedPreferences
import android.provider.Settings
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.terminal.data.settings.LocalSymbolSettings
import java.util.UUID
import android.preference.PreferenceManager
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Module
class NetworkModule {
    /**
     * This binding has no scope, so each injection gets a new Gson. setLenient makes it accept
     * malformed JSON such as unquoted names or single-quoted strings.
     */
    @Provides
    fun provideGson(): Gson {
        return GsonBuilder()
                .registerTypeAdapter(Schedule::class.java, ScheduleDeserializer())
                .setLenient()
                .create()
    }

    /**
     * This binding is unscoped, so each injection gets a new one-element list.
     */
    @Provides
    @Named("geoIpHosts")
    fun provideGeoIpHosts(): List<String> {
        return listOf("ip-api.com")
    }

    /**
     * There are two client variants. "api" adds the default application interceptors before
     * BackendUrl.interceptor, while "network" skips them and keeps only BackendUrl.interceptor and
     * the network interceptors. Both share the same redirect, retry and 30-second timeout
     * settings.
     */
    @Module
    class OkHttpModule {
        /**
         * This provider is unscoped, so each consumer, such as each API singleton below, gets its
         * own client instance. Network interceptors run only for requests that reach the network,
         * and they see each redirect hop.
         */
        @Provides
        @Named("api")
        fun provideOkHttpClient(
                @Named("default") interceptors: Set<@JvmSuppressWildcards Interceptor>,
                @Named("network") networkInterceptors: Set<@JvmSuppressWildcards Interceptor>
        ): OkHttpClient = OkHttpClient.Builder()
                .enableTls12()
                .addInterceptors(interceptors)
                .addInterceptor(BackendUrl.interceptor)
                .addNetworkInterceptors(networkInterceptors)
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()

        /**
         * Because the default set is not added, requests through this client carry none of the
         * headers, auth or URL rewrite that those interceptors apply.
         */
        @Provides
        @Named("network")
        fun provideNetworkOkHttpClient(
                @Named("network") networkInterceptors: Set<@JvmSuppressWildcards Interceptor>
        ): OkHttpClient = OkHttpClient.Builder()
                .enableTls12()
                .addInterceptor(BackendUrl.interceptor)
                .addNetworkInterceptors(networkInterceptors)
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()

    }

    @Module
    class InterceptorModule {
        /**
         * It rewrites the same "baseUrl" string that TradingApi and PartnerApi are built on, so
         * only requests under that base can be redirected to the settings URL.
         */
        @Provides
        @Named("mobileUrlInterceptor")
        fun provideMobileApiInterceptor(@Named("baseUrl") mobileApiUrl: String, config: AppSettings): Interceptor =
                MobileUrlInterceptor(mobileApiUrl, config)

        /**
         * setOf keeps insertion order when iterated, so the URL rewrite comes first. If the set is
         * added in that order, the headers, auth and logging interceptors see the final URL.
         * Duplicates collapse, so the same instance given under two names leaves a single entry.
         */
        @Provides
        @Named("default")
        fun provideDefaultInterceptors(
                @Named("headers") commonHeadersInterceptor: Interceptor,
                @Named("logging") commonLoggingInterceptor: Interceptor,
                authInterceptor: AuthInterceptor,
                @Named("mobileUrlInterceptor") dynamicUrlInterceptor: Interceptor
        ): Set<Interceptor> =
                setOf(
                        dynamicUrlInterceptor,
                        commonHeadersInterceptor,
                        authInterceptor,
                        commonLoggingInterceptor
                )

        /**
         * Stetho's interceptor sits at the network level, so it records requests as actually sent,
         * including redirect hops.
         */
        @Provides
        @Named("network")
        fun provideNetworkInterceptors(): Set<Interceptor> =
                setOf(
                        StethoInterceptor()
                )

        /**
         * This set holds only the shared logging interceptor, without the headers, auth or
         * URL-rewrite ones.
         */
        @Provides
        @Named("loggingInterceptors")
        fun provideLoggingInterceptors(@Named("logging") commonLoggingInterceptor: Interceptor): Set<Interceptor> =
                setOf(
                        commonLoggingInterceptor
                )

        // Swaps the default mobile API base URL for the one from the settings, if set
        class MobileUrlInterceptor(
                private val mobileApiUrl: String,
                private val config: AppSettings
        ) : Interceptor {
            // The setting is read on every request, so a changed mobile API URL takes effect on
            // the next call without rebuilding the client.
            override fun intercept(chain: Interceptor.Chain): Response {
                // The map has one entry from the default base to the override. A null override
                // means no rewrite.
                val urls = mapOf<String, String?>(mobileApiUrl to config.getMobileApiUrl())
                val builder = chain.request().newBuilder()
                // replace swaps every occurrence of the base. For example, with base B and
                // override O, the URL B + "accounts" becomes O + "accounts", while a URL without
                // B, or one with a null override, passes through unchanged.
                chain.request().url.toString().let { url ->
                    urls.entries.find { url.contains(it.key) }?.let {
                        it.value?.apply { builder.url(url.replace(it.key, this)) }
                    }
                }
                // newBuilder keeps the method, headers and body, so only the URL can differ from
                // the original request.
                return chain.proceed(builder.build())
            }
        }
    }

    /**
     * Each API is a singleton Retrofit interface on the "api" client with the shared Gson
     * converter. The backend, calendar, partner and analytics APIs add
     * ErrorHandlingCallAdapterFactory, payment adds PaymentCallAdapterFactory, and the rest rely
     * on Retrofit's built-in call handling. Retrofit's baseUrl throws unless the URL ends with a
     * slash.
     */
    @Module
    class ApiModule {
        /** The notification filters API (…/api/v1/devices/), which NotificationManagerService and the filter settings call. */
        @Provides
        @Singleton
        fun provideFiltersApi(@Named("api") client: OkHttpClient, @Named("v1Url") url: String, gson: Gson): FiltersApi =
            Retrofit.Builder().baseUrl(url).client(client).addConverterFactory(GsonConverterFactory.create(gson)).build()
                .create(FiltersApi::class.java)

        /**
         * This API has its own base URL and no custom call adapter, so failures surface through
         * Retrofit's default handling.
         */
        @Provides
        @Singleton
        fun provideAdviceApi(@Named("api") client: OkHttpClient, @Named("adviceUrl") url: String, gson: Gson): ExpertAdviceApi {
            val builder = Retrofit.Builder()
            builder.baseUrl(url)
            builder.client(client)
            builder.addConverterFactory(GsonConverterFactory.create(gson))
            return builder.build().create(ExpertAdviceApi::class.java)
        }

        /**
         * This API is built on the "baseUrl" that MobileUrlInterceptor rewrites, so its calls
         * follow the settings override when one is set.
         */
        @Provides
        @Singleton
        fun provideBackendApi(context: Context, @Named("api") client: OkHttpClient, @Named("baseUrl") url: String, gson: Gson): TradingApi {
            val builder = Retrofit.Builder()
            builder.baseUrl(url)
            builder.client(client)
            builder.addConverterFactory(GsonConverterFactory.create(gson))
            builder.addCallAdapterFactory(ErrorHandlingCallAdapterFactory.create(context))
            return builder.build().create(TradingApi::class.java)
        }

        /**
         * It shares v1Url with the filters, price alert and notifications APIs, but unlike them it
         * also adds the error-handling call adapter.
         */
        @Provides
        @Singleton
        fun provideCalendarApi(context: Context, @Named("api") client: OkHttpClient, @Named("v1Url") url: String, gson: Gson): CalendarApi {
            val builder = Retrofit.Builder()
            builder.baseUrl(url)
            builder.client(client)
            builder.addConverterFactory(GsonConverterFactory.create(gson))
            builder.addCallAdapterFactory(ErrorHandlingCallAdapterFactory.create(context))
            return builder.build().create(CalendarApi::class.java)
        }

        @Provides
        @Singleton
        fun provideConfigStoreApi(@Named("api") client: OkHttpClient, @Named("configStoreUrl") url: String, gson: Gson): SettingsApi {
            val builder = Retrofit.Builder()
            builder.baseUrl(url)
            builder.client(client)
            builder.addConverterFactory(GsonConverterFactory.create(gson))
            return builder.build().create(SettingsApi::class.java)
        }


        /**
         * The base URL already carries a deep path. Endpoint paths without a leading slash resolve
         * under it, while a leading slash would drop that path and resolve against the host.
         */
        @Provides
        @Singleton
        fun provideNewsApi(@Named("api") client: OkHttpClient, @Named("newsUrl") url: String, gson: Gson): NewsApi {
            val builder = Retrofit.Builder()
            builder.baseUrl(url)
            builder.client(client)
            builder.addConverterFactory(GsonConverterFactory.create(gson))
            return builder.build().create(NewsApi::class.java)
        }


        /**
         * It uses the same base URL and error adapter as TradingApi, so it also follows the mobile
         * URL override.
         */
        @Provides
        @Singleton
        fun providePartnerApi(context: Context, @Named("api") client: OkHttpClient, @Named("baseUrl") url: String, gson: Gson): PartnerApi {
            val builder = Retrofit.Builder()
            builder.baseUrl(url)
            builder.client(client)
            builder.addConverterFactory(GsonConverterFactory.create(gson))
            builder.addCallAdapterFactory(ErrorHandlingCallAdapterFactory.create(context))
            return builder.build().create(PartnerApi::class.java)
        }

        /**
         * This is the only API that uses PaymentCallAdapterFactory, so its call handling differs
         * from the other Context-built APIs.
         */
        @Provides
        @Singleton
        fun providePaymentApi(context: Context, @Named("api") client: OkHttpClient, @Named("pspUrl") url: String, gson: Gson): PaymentApi {
            val builder = Retrofit.Builder()
            builder.baseUrl(url)
            builder.client(client)
            builder.addConverterFactory(GsonConverterFactory.create(gson))
            builder.addCallAdapterFactory(PaymentCallAdapterFactory.create(context))
            return builder.build().create(PaymentApi::class.java)
        }

        @Provides
        @Singleton
        fun providePriceAlertsApi(@Named("api") client: OkHttpClient, @Named("v1Url") url: String, gson: Gson): PriceAlertApi {
            val builder = Retrofit.Builder()
            builder.baseUrl(url)
            builder.client(client)
            builder.addConverterFactory(GsonConverterFactory.create(gson))
            return builder.build().create(PriceAlertApi::class.java)
        }

        @Provides
        @Singleton
        fun provideNotificationsApi(@Named("api") client: OkHttpClient, @Named("v1Url") url: String, gson: Gson): NotificationsApi {
            val builder = Retrofit.Builder()
            builder.baseUrl(url)
            builder.client(client)
            builder.addConverterFactory(GsonConverterFactory.create(gson))
            return builder.build().create(NotificationsApi::class.java)
        }


        /**
         * The base URL is read from AppSettings once, when this singleton is first created, so a
         * later change to the share URL is not seen. A value without a trailing slash makes
         * Retrofit throw here.
         */
        @Provides
        @Singleton
        fun provideShareApi(@Named("api") client: OkHttpClient, @Named("configUrl") url: String, gson: Gson): ShareService {
            val builder = Retrofit.Builder()
            builder.baseUrl(url)
            builder.client(client)
            builder.addConverterFactory(GsonConverterFactory.create(gson))
            return builder.build().create(ShareService::class.java)
        }


        @Provides
        @Singleton
        fun provideAnalyticsApi(context: Context, @Named("api") client: OkHttpClient, @Named("tradingCentralUrl") url: String, gson: Gson): TradingAnalyticsApi {
            val builder = Retrofit.Builder()
            builder.baseUrl(url)
            builder.client(client)
            builder.addConverterFactory(GsonConverterFactory.create(gson))
            builder.addCallAdapterFactory(ErrorHandlingCallAdapterFactory.create(context))
            return builder.build().create(TradingAnalyticsApi::class.java)
        }
    }

    /**
     * These are plain string bindings, and they are unscoped, so each injection calls the provider
     * again. That only matters for configUrl, since the others return constants.
     */
    @Module
    class UrlModule {
        /**
         * The value is read from AppSettings at injection time rather than fixed at build time.
         */
        @Provides
        @Named("configUrl")
        fun provideConfigUrl(config: AppSettings): String = config.getArticleShareUrl()

        @Provides
        @Named("adviceUrl")
        fun provideAdviceUrl(): String = "https://mobile-content.example/expert_advice/"

        @Provides
        @Named("baseUrl")
        fun provideBaseUrl(): String = "https://api.backend.example/api/"

        @Provides
        @Named("configStoreUrl")
        fun provideConfigStoreUrl(): String = "https://api.backend.example/api/configs-store/"

        @Provides
        @Named("newsUrl")
        fun provideNewsUrl(): String = "https://api.backend.example/api/v1/forex-news/margin/today/"

        @Provides
        @Named("pspUrl")
        fun providePspUrl(): String = "https://api.backend.example/psp/v4/"

        @Provides
        @Named("v1Url")
        fun provideV1Url(): String = "https://api.backend.example/api/v1/"

        @Provides
        @Named("startupConfigUrl")
        fun provideStartupConfigUrl(): String = "https://api.backend.example/api/v1/startup-config/"

        @Provides
        @Named("wantToTradeUrl")
        fun provideWantToTradeUrl(): String = "https://api.backend.example/api/v1/accounts/want_to_trade"

        @Provides
        @Named("tradingCentralUrl")
        fun provideTradingCentralUrl(): String = "https://api.backend.example/api/v2/trading-central/"

        @Provides
        @Named("webSocketUrl")
        fun provideWebSocketUrl(): String = "wss://api.backend.example/mobile/ws/"
    }

    /**
     * The application object serves as the Context that every provider in this module receives.
     */
    @Provides
    fun provideContext(app: TraderApp): Context = app

    /**
     * This singleton client is unqualified and separate from the "api" and "network" clients. It
     * adds only BackendUrl.interceptor and keeps OkHttp's default timeouts of 10 seconds each.
     */
    @Provides
    @Singleton
    fun provideHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.addInterceptor(BackendUrl.interceptor)
        return builder.build()
    }

    /**
     * The plain, encrypted and news-likes stores are each a JsonPreferences with its own name.
     */
    @Provides
    @Singleton
    @Named("storage")
    fun provideStorage(context: Context, gson: Gson): KeyValueStorage {
        return JsonPreferences("storage", context, gson)
    }

    /**
     * It is bound only as Resettable, so injectors see just that type, not KeyValueStorage.
     */
    @Provides
    @Singleton
    @Named("dynamicStorage")
    fun provideDynamicStorage(context: Context, gson: Gson): Resettable {
        return SharedPrefsStorage("dynamic", context, gson)
    }

    /**
     * Because this is a singleton, the secure storage below and any other user share one
     * MasterKeyCipher.
     */
    @Provides
    @Singleton
    fun provideEncryptionServices(context: Context): MasterKeyCipher {
        return MasterKeyCipher(context)
    }

    @Provides
    @Singleton
    @Named("secureStorage")
    fun provideSecureStorage(context: Context, gson: Gson, encryptionServices: MasterKeyCipher): KeyValueStorage {
        // EncryptedGsonStorage combines the shared Gson and MasterKeyCipher with its own
        // JsonPreferences store.
        return EncryptedGsonStorage(gson, JsonPreferences("sec_storage", context, gson), encryptionServices)
    }

    @Provides
    @Named("newsLikesStorage")
    @Singleton
    fun provideNewsLikesStorage(context: Context, gson: Gson): KeyValueStorage {
        return JsonPreferences("news_likes", context, gson)
    }

    @Provides
    @Singleton
    fun provideIoScheduler(): SchedulerExecutor {
        return IoSchedulerExecutor()
    }

    @Provides
    @Singleton
    fun provideMainScheduler(): ComponentHolder {
        return MainComponentHolder()
    }

    /**
     * The binding is unscoped, but Dispatchers.IO is one shared dispatcher, so every injection
     * gets the same pool.
     */
    @Provides
    fun provideScheduler(): CoroutineDispatcher {
        return Dispatchers.IO
    }

    @Provides
    @Singleton
    fun provideSymbolRepository(repository: SymbolRepository): ConversationRepository {
        return repository
    }

    @Provides
    @Singleton
    fun provideTerminalRepository(repository: TerminalRepository): ExpertAdviceSource {
        return repository
    }

    @Provides
    @Singleton
    fun provideStorageInterface(storage: SecureStorageInitializer): Registrable {
        return storage
    }

    @Provides
    @Singleton
    fun provideLocalSymbolSettings(storage: LocalSymbolSettings): SymbolSettings {
        return storage
    }

    /**
     * The binding is unscoped, so each injection reads deviceId again from DeviceIdProvider.
     */
    @Provides
    @Named("deviceId")
    fun provideDeviceId(deviceIdUtils: DeviceIdProvider): String {
        return deviceIdUtils.deviceId
    }

    /**
     * ANDROID_ID is preferred, and any exception while reading it is treated as absent.
     */
    @Provides
    @Named("deviceCid")
    fun provideDeviceCid(context: Context): String {
        var cid: String?
        try {
            cid = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            cid = null
        }

        // Falls back to a generated id that is persisted for later launches
        val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // The stored id is consulted only when ANDROID_ID is null. apply writes asynchronously, so
        // the new value is visible in memory at once but reaches disk later.
        if (cid == null) {
            cid = preferences.getString("terminal_cid", null)
            if (cid == null) {
                cid = UUID.randomUUID().toString()
                preferences.edit().putString("terminal_cid", cid).apply()
            }
        }
        return cid
    }

    /**
     * Wraps the Android main-thread scheduler for ComponentHolder users.
     */
    class MainComponentHolder : ComponentHolder {

        override fun getScheduler(): Scheduler {
            return AndroidSchedulers.mainThread()
        }
    }

    /**
     * The getter calls Schedulers.io() on each read, which returns the same shared RxJava I/O
     * scheduler every time.
     */
    class IoSchedulerExecutor : SchedulerExecutor {
        override val scheduler: Scheduler
            get() = Schedulers.io()
    }
}
