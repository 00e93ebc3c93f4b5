/*
 * OkHttp interceptor that adds headers only for hosts not in the injected geoIpHosts list. It adds
 * an Agent header to login paths and puts the partner cookie in front of the Cookie header on
 * signup paths, then passes the request on.
 */
package unnamed

import java.io.IOException
import javax.inject.Inject
import javax.inject.Named
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor @Inject constructor(
    private val appConfig: AppSettings,
    @Named("geoIpHosts") private val blacklist: List<String>
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var req = chain.request()
        // Requests to listed hosts pass through unchanged.
        if (req.url.host !in blacklist) {
            val agent = appConfig.getAgent()
            if(agent != null && req.url.encodedPath.contains("login") && agent.isNotEmpty()) {
                req = req.newBuilder().header("Agent", agent).build()
            }

            val partnerCookie = appConfig.getPartnerCookie()
            if(partnerCookie != null && req.url.encodedPath.contains("signup") && partnerCookie.isNotEmpty()) {
                // The partner cookie comes first and is joined with "; " to any existing Cookie
                // value, and the result is then trimmed.
                req = req.newBuilder().header("Cookie", "$partnerCookie; ${req.header("Cookie") ?: ""}".trim()).build()
            }
        }

        return chain.proceed(req)
    }

}
