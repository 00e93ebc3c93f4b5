/*
 * Logs a connection failure and sends an analytics event carrying the action, a coarse error
 * category and the throwable's text.
 */
package unnamed

import com.miralio.android.pa.analytics.TerminalConnectionError
import java.io.IOException
import java.net.SocketTimeoutException
import org.json.JSONException

object ConnectionErrorReporter {
    private val logger = LoggerFactory.create(this)

    fun reportError(action: String, t: Throwable) {
        // SocketTimeoutException is itself an IOException, so it has to be tested first or
        // timeouts would be reported as io.
        val type = when (t) {
            is SocketTimeoutException -> "timeout"
            is JSONException -> "format"
            is IOException -> "io"
            else -> "other"
        }
        logger.error(t)
        AnalyticsTracker2.trackEvent(TerminalConnectionError(action, type, t.toString()))
    }
}
