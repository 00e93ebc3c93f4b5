package unnamed

import android.content.Context
import android.net.ConnectivityManager
import java.io.IOException
import javax.inject.Inject
import javax.inject.Named
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.closeQuietly
import okhttp3.Request

class AuthInterceptor @Inject constructor(
    private val context: Context,
    private val loginManager: OAuthManager,
    @Named("geoIpHosts") private val blacklist: List<String>
) : Interceptor {

    private var tokenPrefix = "JWT"

    private fun addAuthorization(request: Request): Request {
        return loginManager.user?.token?.accessToken?.let { token ->
            val builder = request.newBuilder()
            // Header value has the form "JWT <token>".
            builder.addHeader("Authorization", "$tokenPrefix $token")
            builder.build()
        } ?: request
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!context.isNetworkAvailable) {
            throw IOException("Network is unreachable")
        }
        val originalRequest = chain.request()
        // Blacklisted requests and signed-out users are sent with no Authorization header.
        if (blacklist.contains(originalRequest.url.host) || loginManager.user == null) {
            return chain.proceed(originalRequest)
        }
        return try {
            val response: Response = chain.proceed(addAuthorization(originalRequest))
            // On 401 or 403 the user is logged out and the request is sent once more with whatever
            // token remains.
            if (response.code == 401 || response.code == 403) {
                loginManager.logout()
                response.closeQuietly()
                chain.proceed(addAuthorization(originalRequest))
            } else {
                response
            }
        } catch (e: Exception) {
            // Other exceptions are wrapped, so only IOException leaves this method, as declared.
            throw if (e is IOException) e else IOException(e.message)
        }
    }
}

/** Whether the device has a connected network right now. */
private val Context.isNetworkAvailable: Boolean
    get() = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
