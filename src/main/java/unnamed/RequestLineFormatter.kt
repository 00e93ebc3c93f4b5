/*
 * Builds an HTTP/1.1 request line from an OkHttp Request. It uses the full URL only when sending
 * plain HTTP through an HTTP proxy, and the path plus query otherwise.
 */
package unnamed

import java.net.Proxy
import okhttp3.Request
import okhttp3.HttpUrl

object RequestLineFormatter {

    fun buildRequestLine(request: Request, proxyType: Proxy.Type): String {
        return buildString {
            append(request.method)
            append(' ')
            if (useAbsoluteUrl(request, proxyType)) {
                append(request.url)
            } else {
                append(formatRequestPath(request.url))
            }
            append(" HTTP/1.1")
        }
    }

    fun useAbsoluteUrl(request: Request, proxyType: Proxy.Type): Boolean = when {
        request.isHttps -> false
        proxyType != Proxy.Type.HTTP -> false
        else -> true
    }

    /**
     * For example, a URL with path /a and query b=1 gives "/a?b=1"; with no query it gives just
     * "/a".
     */
    fun formatRequestPath(url: HttpUrl): String {
        val target = url.encodedPath
        val query = url.encodedQuery
        return if (query == null) target else "$target?$query"
    }
}
