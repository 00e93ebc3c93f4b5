/*
 * Supplies the socket connection request. Each call builds a new OkHttp Request that carries only
 * the URL injected under the name "webSocketUrl".
 */
package unnamed

import com.miralio.android.pa.terminal.data.base.SocketConnector

import javax.inject.Inject
import javax.inject.Named
import okhttp3.Request

class UrlSocketConnector @Inject constructor(@Named("webSocketUrl") val url: String) : SocketConnector {

    override suspend fun getConnectionRequest(): Request {
        val builder = Request.Builder()
        builder.url(url)
        return builder.build()
    }
}
