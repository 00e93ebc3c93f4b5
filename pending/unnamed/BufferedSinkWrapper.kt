/*
 * Buffers writes in memory and passes them on to an OutputSink2, as an okio BufferedSink. Each
 * write method first checks the closed flag, then appends to the in-memory buffer. It then calls
 * emitCompleteSegments, which hands on only whole segments and keeps a partly filled tail. That
 * tail reaches the sink only through emit, flush or close, so callers must call one of them before
 * abandoning the wrapper.
 */
package unnamed

import java.io.IOException
import java.nio.ByteBuffer
import kotlin.jvm.JvmField
import okio.Buffer
import okio.Timeout
import okio.ByteString
import okio.BufferedSink

class BufferedSinkWrapper(
    @JvmField val sink: OutputSink2,

    ) : BufferedSink {


    /**
     * Holds written bytes not yet handed to the sink; the sink drains bytes from it.
     */
    override val buffer: Buffer = Buffer()

    /**
     * Set only by close; once it is true, the write, emit and flush methods fail through check.
     */
    @JvmField
    var closed = false

    override fun buffer(): Buffer {
        return buffer
    }

    @Throws(IOException::class)
    override fun write(source: ByteBuffer): Int {
        check(!closed) { "closed" }
        // The buffer reports how many bytes it consumed from source; that count is returned
        // unchanged, even though some of those bytes may stay buffered.
        val result = buffer.write(source)
        emitCompleteSegments()
        return result
    }

    @Throws(IOException::class)
    override fun write(source: ByteArray, offset: Int, byteCount: Int): BufferedSink {
        check(!closed) { "closed" }
        buffer.write(source, offset, byteCount)
        return emitCompleteSegments()
    }

    @Throws(IOException::class)
    override fun writeByte(b: Int): BufferedSink {
        check(!closed) { "closed" }
        buffer.writeByte(b)
        return emitCompleteSegments()
    }

    @Throws(IOException::class)
    override fun writeShort(s: Int): BufferedSink {
        check(!closed) { "closed" }
        buffer.writeShort(s)
        return emitCompleteSegments()
    }

    @Throws(IOException::class)
    override fun writeInt(i: Int): BufferedSink {
        check(!closed) { "closed" }
        buffer.writeInt(i)
        return emitCompleteSegments()
    }

    @Throws(IOException::class)
    override fun write(byteString: ByteString): BufferedSink {
        check(!closed) { "closed" }
        buffer.write(byteString)
        return emitCompleteSegments()
    }

    @Throws(IOException::class)
    override fun write(byteString: ByteString, offset: Int, byteCount: Int): BufferedSink {
        check(!closed) { "closed" }
        buffer.write(byteString, offset, byteCount)
        return emitCompleteSegments()
    }

    @Throws(IOException::class)
    override fun writeHexadecimalUnsignedLong(v: Long): BufferedSink {
        check(!closed) { "closed" }
        buffer.writeHexadecimalUnsignedLong(v)
        return emitCompleteSegments()
    }

    @Throws(IOException::class)
    override fun writeDecimalLong(v: Long): BufferedSink {
        check(!closed) { "closed" }
        buffer.writeDecimalLong(v)
        return emitCompleteSegments()
    }

    @Throws(IOException::class)
    override fun emitCompleteSegments(): BufferedSink {
        check(!closed) { "closed" }
        // Excludes the last, partly filled segment; with okio's 8192-byte segments, 10000 buffered
        // bytes give 8192 here and leave 1808 in the buffer.
        val byteCount = buffer.completeSegmentByteCount()
        if (byteCount > 0L) sink.write(buffer, byteCount)
        return this
    }

    @Throws(IOException::class)
    override fun emit(): BufferedSink {
        check(!closed) { "closed" }
        // Unlike emitCompleteSegments, this hands on everything buffered, including a partial
        // segment, but does not flush the sink.
        val byteCount = buffer.size
        if (byteCount > 0L) sink.write(buffer, byteCount)
        return this
    }

    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        check(!closed) { "closed" }
        buffer.write(source, byteCount)
        emitCompleteSegments()
    }

    @Throws(IOException::class)
    override fun flush() {
        check(!closed) { "closed" }
        // Drains the whole buffer before asking the sink to flush, so the flush covers every byte
        // written so far.
        if (buffer.size > 0L) {
            sink.write(buffer, buffer.size)
        }
        sink.flush()
    }

    override fun isOpen(): Boolean {
        return !closed
    }

    override fun close() {
        // A repeated close does nothing, so the sink is closed at most once.
        if (closed) return

        var thrown: Throwable? = null
        // The sink is closed even if this final write throws, so a failed write cannot leave it
        // open.
        try {
            if (buffer.size > 0L) {
                sink.write(buffer, buffer.size)
            }
        } catch (e: Throwable) {
            thrown = e
        }

        try {
            sink.close()
        } catch (e: Throwable) {
            // The first failure wins; a close error is dropped when the write already failed.
            if (thrown == null) thrown = e
        }

        // Marked closed before any rethrow, so a failing close still leaves the wrapper unusable.
        closed = true

        if (thrown != null) throw thrown
    }

    override fun timeout(): Timeout {
        return sink.timeout()
    }

    override fun toString(): String {
        return "buffer($sink)"
    }

    @Throws(IOException::class)
    override fun write(source: ByteArray): BufferedSink {
        check(!closed) { "closed" }
        buffer.write(source)
        return emitCompleteSegments()
    }

    @Throws(IOException::class)
    override fun writeUtf8(string: String): BufferedSink {
        check(!closed) { "closed" }
        buffer.writeUtf8(string)
        return emitCompleteSegments()
    }
}
