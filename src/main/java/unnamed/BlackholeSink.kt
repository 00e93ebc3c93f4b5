package unnamed

import okio.Buffer
import okio.Timeout

/**
 * Discards every write by skipping the given bytes in the source buffer; flush and close do
 * nothing, and it never times out.
 */
class BlackholeSink : okio.Sink {
    override fun write(source: Buffer, byteCount: Long) {
        source.skip(byteCount)
    }

    override fun flush() = Unit

    override fun timeout() = Timeout.NONE

    override fun close() = Unit
}
