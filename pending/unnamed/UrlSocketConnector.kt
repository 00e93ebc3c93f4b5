package unnamed

import com.miralio.android.pa.terminal.data.base.SocketConnector

import javax.inject.Inject

class UrlSocketConnector @Inject constructor(val url: String) : SocketConnector {

    /**
     * Builds a new request from the fixed url on every call.
     */
    override suspend fun getConnectionRequest(): HttpRequest {
        val builder = HttpRequest.Builder()
        builder.url(url)
        return builder.build()
    }
}
