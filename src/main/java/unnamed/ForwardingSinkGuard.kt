/*
 * Wraps a sink so that an IOException from write, flush or close is caught and handed to the
 * callback instead of propagating. The single failed flag is shared by all three methods, so a
 * failure in any one of them turns every later call into a no-op.
 */
package unnamed

import java.io.IOException
import okio.Buffer

/**
 * Reports the first I/O failure to [onException] and silently ignores all later writes, flushes and closes.
 */
open class ForwardingSinkGuard(
        delegate: OutputSink2,
        val onException: (IOException) -> Unit
) : ForwardingSink(delegate) {

    /**
     * Set only in the catch blocks and never cleared, so one instance stays failed for the rest of
     * its life.
     */
    private var failed = false

    override fun write(source: Buffer, byteCount: Long) {
        if (failed) {
            // Consumes the bytes as if they had been written, so the caller's buffer is still
            // drained by byteCount.
            source.skip(byteCount)
            return
        }
        try {
            super.write(source, byteCount)
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }

    override fun close() {
        if (failed) return
        try {
            super.close()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }

    override fun flush() {
        if (failed) return
        try {
            super.flush()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }
}
