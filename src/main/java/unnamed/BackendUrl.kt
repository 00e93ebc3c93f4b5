package unnamed

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor

/**
 * The one setting that moves the app's backend: the system property `backend.url` (e.g.
 * "http://127.0.0.1:40123/", what the backend stand-in in stubs/backend sets). When it is set, every
 * request through [interceptor] keeps its path and query and takes that URL's scheme, host and port
 * (REST under every base URL, absolute URLs, and the trading WebSocket); when it is not, requests
 * pass unchanged. The base URLs in the code stay as written.
 */
object BackendUrl {
    const val PROPERTY = "backend.url"

    /** Read on each request, so the property may be set after the clients are built. */
    private fun target(): HttpUrl? = System.getProperty(PROPERTY)?.takeIf { it.isNotBlank() }?.toHttpUrlOrNull()

    fun rewrite(url: HttpUrl): HttpUrl {
        val target = target() ?: return url
        return url.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build()
    }

    /** Added last among a client's application interceptors, so the app's own ones see the URLs as written. */
    val interceptor = Interceptor { chain ->
        val request = chain.request()
        val url = rewrite(request.url)
        chain.proceed(if (url == request.url) request else request.newBuilder().url(url).build())
    }
}
