package unnamed

import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header

class NoOpStreamListener : StreamListener {
    /**
     * The payload is skipped rather than read, so the bytes are consumed and discarded.
     */
    override fun onData(streamId: Int, source: BufferedByteSource, byteCount: Int, inFinished: Boolean): Boolean {
        source.skip(byteCount.toLong())
        return true
    }

    /**
     * Stream resets are ignored.
     */
    override fun onRstStream(streamId: Int, errorCode: ErrorCode) {
    }

    override fun onRequestHeaders(streamId: Int, requestHeaders: List<Header>): Boolean {
        return true
    }

    override fun onResponseHeaders(streamId: Int, responseHeaders: List<Header>, inFinished: Boolean): Boolean {
        return true
    }
}
