/*
 * Forwards write, flush, close and timeout to the wrapped delegate, so subclasses override only
 * the calls they need to intercept.
 */
package unnamed

import okio.Buffer

/** A sink that forwards calls to another sink. */
abstract class ForwardingSink(@JvmField val delegate: OutputSink2) : OutputSink2 {
    override fun write(source: Buffer, byteCount: Long) = delegate.write(source, byteCount)

    override fun close() = delegate.close()

    override fun flush() = delegate.flush()

    override fun timeout() = delegate.timeout()

    override fun toString() = "${javaClass.simpleName}($delegate)"
}
