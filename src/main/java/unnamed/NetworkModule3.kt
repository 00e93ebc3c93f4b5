/*
 * Dagger module that binds the auth, user-storage and registration interfaces to their
 * implementations. It also builds one shared OkHttpClient, qualified "auth", that both Retrofit
 * services reuse. That client runs the injected interceptors around BackendUrl.interceptor,
 * follows redirects, retries failed connections and uses 30-second timeouts. It keeps cookies in a
 * CookieManager and checks servers against the platform trust store. The open providers can be
 * overridden in a subclass to swap storage, client or APIs.
 */
package unnamed

import android.content.Context
import com.miralio.android.pa.domain.model.OAuthUser
import com.miralio.android.pa.domain.model.UserStorage
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import java.net.CookieManager
import java.net.CookiePolicy
import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
open class NetworkModule3 {

    /**
     * Within this module it is used only to report failures while setting up TLS.
     */
    private val errorReporter = Logger2.create(this)

    @Provides
    @Singleton
    fun provideSessionRepository(loginService: AuthService, userStorage: UserStorage): OAuthManager {
        // The @Singleton scope means every consumer of OAuthManager shares one AuthManager built
        // from the bound AuthService and UserStorage.
        return AuthManager(loginService, userStorage)
    }

    @Provides
    @Singleton
    fun provideLoginService(loginRepository: AuthInteractor): AuthService {
        // Exposes the same AuthInteractor instance under the AuthService type, with no wrapper.
        return loginRepository
    }

    @Provides
    @Singleton
    open fun provideUserStorage(
        context: Context,
        userAuthStorage: AuthUserStore
    ): UserStorage {
        // UserStorageAdapter turns exceptions from reads and writes into a printed stack trace and
        // a null or no-op result.
        return UserStorageAdapter(userAuthStorage)
    }

    @Provides
    @Named("auth")
    @Singleton
    open fun provideHttpClient(@Named("loggingInterceptors") interceptors: Set<@JvmSuppressWildcards Interceptor>, @Named("network") networkInterceptors: Set<@JvmSuppressWildcards Interceptor>): OkHttpClient {
        // Each client gets its own CookieManager. ACCEPT_ALL stores cookies from any domain rather
        // than only the origin server, and JavaNetCookieJar below bridges it to OkHttp.
        val cookieManager = CookieManager()
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
        return OkHttpClient.Builder().apply {
            // These application interceptors are added first, so they come ahead of
            // BackendUrl.interceptor in the chain.
            interceptors().addAll(interceptors)
            addInterceptor(BackendUrl.interceptor)
            // Network interceptors run for each network hop, so with redirects enabled they also
            // see every redirected request.
            networkInterceptors().addAll(networkInterceptors)
            followRedirects(true)
            followSslRedirects(true)
            retryOnConnectionFailure(true)
            // If TLS setup throws, the builder keeps OkHttp's default socket factory and the
            // failure is only logged.
            applyTrustManager()
            connectTimeout(30L, TimeUnit.SECONDS)
            writeTimeout(30L, TimeUnit.SECONDS)
            readTimeout(30L, TimeUnit.SECONDS)
            cookieJar(JavaNetCookieJar(cookieManager))
        }.build()
    }

    @Provides
    @Singleton
    open fun provideAuthApi(
        context: Context,
        @Named("auth") client: OkHttpClient,
        @Named("authUrl") apiUrl: String
    ): AuthService2 {
        // Both Retrofit services use this same client and therefore share its cookie jar and
        // interceptors. Retrofit requires the base URL to end with a slash.
        return Retrofit.Builder()
            .client(client)
            .baseUrl(apiUrl)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .addCallAdapterFactory(ErrorHandlingCallAdapterFactory.create(context))
            .build()
            .create(AuthService2::class.java)
    }

    @Provides
    @Named("authUrl")
    fun provideAuthUrl(): String {
        // A fixed value; unlike the open providers, this method and provideSiteUrl cannot be
        // overridden in a subclass.
        return "https://api.broker.example/api/v2/auth/"
    }

    /**
     * Although qualified "auth", this TradingApi is built against the site URL, not the auth URL.
     */
    @Provides
    @Singleton
    @Named("auth")
    open fun provideBackendApi(
        context: Context,
        @Named("auth") client: OkHttpClient,
        @Named("siteUrl") apiUrl: String
    ): TradingApi {
        return Retrofit.Builder()
            .client(client)
            .baseUrl(apiUrl)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .addCallAdapterFactory(ErrorHandlingCallAdapterFactory.create(context))
            .build()
            .create(TradingApi::class.java)
    }

    @Provides
    @Named("siteUrl")
    fun provideSiteUrl(): String {
        return "https://api.broker.example/site/v1/"
    }

    @Provides
    @Singleton
    fun provideRegistrationListener(dataRegistrationManager: RegistrationManager): RegistrationListener {
        // Exposes the singleton RegistrationManager itself as the RegistrationListener binding.
        return dataRegistrationManager
    }

    @Provides
    @Singleton
    fun provideRegistrationRepository(registrationRepository: RegistrationRepository): LegalRepository {
        // Binds the concrete repository to the LegalRepository type without wrapping it.
        return registrationRepository
    }

    /**
     *     Installs an SSL socket factory backed by [DefaultTrustManager] on [OkHttpClient]
     */
    private fun OkHttpClient.Builder.applyTrustManager(): OkHttpClient.Builder = apply {
        // Getting the SSLContext, initialising it and constructing DefaultTrustManager can all
        // throw. Every such exception is caught here, so building the client does not fail because
        // of TLS setup.
        try {
            val trustManager = DefaultTrustManager()
            val sslContext = SSLContext.getInstance("TLS")
            // Null key managers means no client certificate is offered, and a null SecureRandom
            // lets the provider use its default.
            sslContext.init(null, arrayOf<TrustManager>(trustManager), null)
            val socketFactory = sslContext.socketFactory
            // The trust manager is passed together with the factory so OkHttp checks certificates
            // with the same trust manager the SSLContext uses.
            sslSocketFactory(socketFactory, trustManager)
        } catch (e: Exception) {
            errorReporter.error(e)
        }
    }

    /**
     *     Trust manager that delegates to the platform's default trust store
     */
    private class DefaultTrustManager : X509TrustManager {
        /**
         * Initialising with a null KeyStore loads the platform default trust store. first() throws
         * if no X509TrustManager is returned, and that exception reaches the catch in
         * applyTrustManager.
         */
        private val delegate: X509TrustManager = TrustManagerFactory
            .getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }
            .trustManagers
            .filterIsInstance<X509TrustManager>()
            .first()

        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
            delegate.checkClientTrusted(chain, authType)
        }

        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
            delegate.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return delegate.acceptedIssuers
        }
    }

    /**
     *     Adapter to bridge [AuthUserStore] & [UserStorage]
     */
    private class UserStorageAdapter(private val storage: AuthUserStore) : UserStorage {
        /**
         * A read failure is printed and returned as null, so callers see the same result as when
         * no user is stored.
         */
        override fun get(): OAuthUser? {
            return try {
                storage.getUser()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        override fun put(user: OAuthUser?) {
            try {
                // put(null) means clearing the stored user, and exceptions from clear() are caught
                // here as well.
                if (user == null) {
                    clear()
                } else {
                    storage.saveUser(user)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Called directly, clear() catches nothing, so exceptions from clearUser reach the caller.
         */
        override fun clear() {
            storage.clearUser()
        }
    }
}
