/*
 * Compresses bytes written to it with a Deflater and passes the output to a buffered sink. write
 * feeds the source one segment at a time, and deflate moves any ready output into the sink's
 * buffer, emitting full segments. flush uses a sync flush before flushing the sink. close finishes
 * the stream, ends the deflater and closes the sink.
 */
package unnamed

import java.io.IOException
import java.util.zip.Deflater
import okio.Buffer
import okio.Timeout
import okio.BufferedSink
import okio.Okio

class DeflaterSink internal constructor(
    private val sink: BufferedSink,
    private val deflater: Deflater
) : OutputSink2 {

    private var closed: Boolean = false

    internal constructor(sink: OutputSink2, deflater: Deflater) : this(Okio.buffer(sink), deflater)

    override fun write(source: Buffer, byteCount: Long) {
        // Rejects a byteCount outside 0..source.size, so source.head is non-null while bytes
        // remain.
        checkOffsetAndCount(source.size, 0, byteCount)

        var remaining = byteCount
        while (remaining > 0) {
            val head = source.head!!
            // For example, with 10000 bytes remaining and 8000 in the head segment, 8000 are fed
            // now and 2000 on the next pass.
            val toDeflate = Math.min(remaining, (head.limit - head.pos).toLong()).toInt()
            deflater.setInput(head.data, head.pos, toDeflate)
            deflate(false)
            source.size -= toDeflate.toLong()
            head.pos += toDeflate

            if (head.pos == head.limit) {
                source.head = head.pop()
                SegmentPool.recycle(head)
            }

            remaining -= toDeflate.toLong()
        }
    }

    @Throws(IOException::class)
    fun deflate(syncFlush: Boolean) {
        val buffer = sink.buffer
        // Keeps looping while output comes out, and returns only when a call yields nothing and
        // the deflater needs more input.
        while (true) {
            val s = buffer.writableSegment(1)

            val deflated = if (syncFlush) {
                deflater.deflate(s.data, s.limit, 8192 - s.limit, Deflater.SYNC_FLUSH)
            } else {
                deflater.deflate(s.data, s.limit, 8192 - s.limit)
            }

            if (deflated > 0) {
                s.limit += deflated
                buffer.size += deflated.toLong()
                sink.emitCompleteSegments()
            } else if (deflater.needsInput()) {
                // A tail segment that was taken but left empty is popped and recycled.
                if (s.pos == s.limit) {
                    buffer.head = s.pop()
                    SegmentPool.recycle(s)
                }
                return
            }
        }
    }

    @Throws(IOException::class)
    override fun close() {
        if (closed) return

        // Emit deflated data to the underlying sink. If this fails, we still need
        // to close the deflater and the sink; otherwise we risk leaking resources.
        var thrown: Throwable? = null
        try {
            finishDeflater()
        } catch (e: Throwable) {
            thrown = e
        }

        try {
            deflater.end()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }

        try {
            sink.close()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }

        // This is set even after a failure, so a later close returns at once; the first error
        // caught is the one rethrown.
        closed = true

        if (thrown != null) throw thrown
    }

    @Throws(IOException::class)
    override fun flush() {
        // SYNC_FLUSH emits all output for the input so far, and then the sink is flushed.
        deflate(true)
        sink.flush()
    }

    override fun timeout(): Timeout {
        return sink.timeout()
    }

    @Throws(IOException::class)
    fun finishDeflater() {
        deflater.finish()
        deflate(false)
    }

    override fun toString(): String {
        return "DeflaterSink($sink)"
    }
}
