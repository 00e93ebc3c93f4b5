/*
 * PushObserver that ignores server pushes: it accepts every request and header block and does
 * nothing on reset.
 */
package unnamed

import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header
import okhttp3.internal.http2.PushObserver
import okio.BufferedSource

class NoOpStreamListener : PushObserver {
    override fun onData(streamId: Int, source: BufferedSource, byteCount: Int, inFinished: Boolean): Boolean {
        // The pushed bytes must still be read off the source, so they are skipped and discarded.
        source.skip(byteCount.toLong())
        return true
    }

    override fun onReset(streamId: Int, errorCode: ErrorCode) {
    }

    override fun onRequest(streamId: Int, requestHeaders: List<Header>): Boolean {
        return true
    }

    override fun onHeaders(streamId: Int, responseHeaders: List<Header>, inFinished: Boolean): Boolean {
        return true
    }
}
