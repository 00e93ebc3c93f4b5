package unnamed

import java.io.IOException

class ConnectRouteException(
    /** The exception returned by the first failed connect attempt. */
    val firstConnectException: IOException,
) : RuntimeException(firstConnectException) {
    /** The exception returned by the most recent connect attempt. */
    var lastConnectException: IOException

    init {
        lastConnectException = firstConnectException
    }

    /**
     * Later failures are attached to the first exception as suppressed, so it carries every
     * attempt, while lastConnectException tracks the newest.
     */
    fun addConnectException(e: IOException) {
        firstConnectException.addSuppressed(e)
        lastConnectException = e
    }
}
