/*
 * Supplies OkHttp interceptors through Dagger: one adds app, device and tracking headers to
 * outgoing requests, and the other is a body logger set to log nothing. HeaderInterceptor passes
 * requests to hosts in the injected blacklist through unchanged. For every other request it
 * compares a device string with the value saved in AppSettings and writes the new value back, so
 * only the first request after a change reports it.
 */
package unnamed

import android.content.Context
import android.os.Build
import com.appsflyer.AppsFlyerLib
import dagger.Module
import dagger.Provides
import java.util.Locale
import javax.inject.Named
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

@Module
class NetworkModule2 {

    class HeaderInterceptor(
        private val blacklist: List<String>,
        private val context: Context,
        private val appConfig: AppSettings,
        private val appsFlyerId: String?,
        private val fingerprint: String
    ) : Interceptor {

        /**
         * Headers are added to a copy made from the original request; the original is only read
         * for its host and path.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val requestBuilder = chain.request().newBuilder()
            if (blacklist.contains(chain.request().url.host)) {
                return chain.proceed(requestBuilder.build())
            }

            val os = Build.VERSION.SDK_INT.toString()
            val carrier = context.getCarrier()

            // Stored in the config so a change of app version, OS or carrier can be reported
            val deviceDataHash = "2.51.3-broker-release${os}${carrier}"
            // The stored value differs on first run or after any change of SDK level or carrier,
            // for example an OS update from 33 to 34. The new value is saved at once, so the next
            // request sees a match and reports false.
            val deviceDataChanged = if (appConfig.getDeviceData() != deviceDataHash) {
                appConfig.setDeviceData(deviceDataHash)
                true
            } else {
                false
            }

            requestBuilder.addHeader("User-Agent", "pa-android")
            requestBuilder.addHeader("Accept-Language", Locale.getDefault().getLatestLanguage())
            requestBuilder.addHeader("App-Version", "2.51.3-broker-release")
            requestBuilder.addHeader("Bundle-Id", "com.example.trader.watch")
            requestBuilder.addHeader("OS", "Android")
            requestBuilder.addHeader("OS-Version", os)

            appsFlyerId?.let { afId ->
                requestBuilder.addHeader("appsflyerid", afId)
                if ("broker" == "broker") {
                    requestBuilder.addHeader("auxappsflyerid", afId)
                }
            }

            // When the carrier is null, or fails the ASCII-printable check, no Carrier header is
            // added.
            val carrierPrintable: String? = carrier?.takeIf { isAsciiPrintable(it) }
            carrierPrintable?.let { requestBuilder.addHeader("Carrier", it) }
            requestBuilder.addHeader("Device-Type", Build.MODEL)
            requestBuilder.addHeader("Finger-Print", fingerprint)

            // Requests whose path contains auth/signup always report a change, even when the
            // stored device string still matches.
            val dataChanged = (deviceDataChanged || chain.request().url.encodedPath.contains("auth/signup"))

            requestBuilder.addHeader("Devices-Data-Changed", dataChanged.toString().lowercase())

            return chain.proceed(requestBuilder.build())
        }
    }

    @Provides
    @Named("headers")
    fun provideHeaderInterceptor(
        context: Context,
        @Named("appsFlyerId") appsFlyerId: String?,
        appConfig: AppSettings,
        @Named("deviceId") fingerprint: String,
        @Named("geoIpHosts") blacklist: List<String>
    ): Interceptor {
        return HeaderInterceptor(blacklist, context, appConfig, appsFlyerId, fingerprint)
    }

    @Provides
    @Named("appsFlyerId")
    fun provideAppsFlyerId(context: Context): String? = AppsFlyerLib.getInstance().getAppsFlyerUID(context)

    @Provides
    @Named("logging")
    fun provideLoggingInterceptor(): Interceptor {
        val interceptor = HttpLoggingInterceptor()
        // With level NONE, this interceptor passes traffic through without logging anything.
        interceptor.level = HttpLoggingInterceptor.Level.NONE
        return interceptor
    }
}
