package unnamed

import java.io.EOFException
import java.io.IOException
import java.util.zip.DataFormatException
import java.util.zip.Inflater
import okio.Timeout
import okio.Segment
import okio.Source

class InflaterSource(
    private val source: BufferedByteSource,
    private val inflater: Inflater
) : Source {
    /**
     * When we call Inflater.setInput(), the inflater keeps our byte array until it needs input again.
     * This tracks how many bytes the inflater is currently holding onto.
     */
    private var bufferBytesHeldByInflater: Int = 0

    private var closed: Boolean = false

    /**
     * Accepts any source and decompresses it using [inflater].
     */
    constructor(source: Source, inflater: Inflater) : this(source.buffer(), inflater)

    /**
     * Inflates at most [byteCount] bytes into the tail segment of [sink].
     *
     * Returns the number of bytes appended to [sink].
     */
    @Throws(IOException::class)
    fun readInflated(sink: ByteWriter, byteCount: Long): Long {
        // A negative count is rejected. A zero count returns 0 without touching the inflater.
        if (byteCount < 0) throw IllegalArgumentException("byteCount < 0: $byteCount")
        if (closed) throw IllegalStateException("closed")
        if (byteCount == 0L) return 0

        try {
            // Ensures the tail segment has at least one free byte.
            val tail = sink.writableSegment(1)
            // Caps the output at the tail's free space. For example, with 192 bytes free and
            // byteCount 1000, at most 192 bytes are inflated.
            val maxToCopy = Math.min(byteCount, (Segment.SIZE - tail.limit).toLong()).toInt()

            refill()

            val bytesInflated = inflater.inflate(tail.data, tail.limit, maxToCopy)

            // Runs after inflate, so the source skips exactly the bytes the inflater consumed.
            releaseConsumedInput()

            if (bytesInflated > 0) {
                tail.limit += bytesInflated
                sink.size += bytesInflated.toLong()
                return bytesInflated.toLong()
            }

            // Nothing was inflated and the tail holds no data, so it goes back to the pool rather
            // than leaving an empty segment in the sink.
            if (tail.pos == tail.limit) {
                // There are no bytes in the segment and we can just reuse it.
                sink.head = tail.pop()
                SegmentPool.recycle(tail)
            }

            return 0
        } catch (e: DataFormatException) {
            // The deflate stream is malformed.
            throw IOException(e)
        }

    }

    @Throws(IOException::class)
    override fun close() {
        // A repeat close does nothing.
        if (closed) return
        // After end() the inflater cannot be used, and closed makes later reads throw.
        inflater.end()
        closed = true
        source.close()
    }

    override fun timeout(): Timeout {
        return source.timeout()
    }

    /**
     * Refills the inflater with compressed data if it needs input. (And only if it needs input.)
     *
     * @return true if the inflater required input, but the source was exhausted.
     */
    @Throws(IOException::class)
    fun refill(): Boolean {
        if (!inflater.needsInput()) return false
        // Returns true only when input is needed and the source has none left.
        if (source.exhausted()) return true

        // Assign buffer bytes to the inflater so that it can use them.
        val head = source.buffer.head!!

        // Only the head segment is handed over. The inflater may consume just part of it, and
        // releaseConsumedInput settles the difference.
        bufferBytesHeldByInflater = head.limit - head.pos
        inflater.setInput(head.data, head.pos, bufferBytesHeldByInflater)

        return false
    }

    @Throws(IOException::class)
    override fun read(sink: ByteWriter, byteCount: Long): Long {
        do {
            val bytesRead = readInflated(sink, byteCount)
            if (bytesRead > 0) return bytesRead
            // A finished stream, or one that needs a dictionary, ends reading with -1. Otherwise
            // it retries while the source has bytes.
            if (inflater.finished() || inflater.needsDictionary()) return -1
        } while (!source.exhausted())
        // The source ran out before the deflate stream finished.
        throw EOFException("source exhausted prematurely")
    }

    /** Skips the source bytes that the inflater has consumed since the last refill. */
    fun releaseConsumedInput() {
        if (bufferBytesHeldByInflater == 0) return
        // remaining counts the bytes not yet consumed. For example, held 100 and remaining 30
        // skips 70 and keeps holding 30.
        val toRelease = bufferBytesHeldByInflater - inflater.remaining
        bufferBytesHeldByInflater -= toRelease
        source.skip(toRelease.toLong())
    }
}
