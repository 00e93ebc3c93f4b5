/*
 * Compresses one message at a time into a shared raw-deflate buffer and writes the result back
 * into the caller's buffer. With noContextTakeover the deflater is reset per message, so no
 * history carries over. Each call must fully drain the intermediate buffer, which the final write
 * does.
 */
package unnamed

import java.io.Closeable
import java.util.zip.Deflater
import okio.Buffer
import okio.ByteString
import okio.DeflaterSink

/**
 * Deflates messages; resets the deflater before each one when [noContextTakeover] is set.
 */
class MessageDeflater(
    private val noContextTakeover: Boolean
) : Closeable {
    private val deflatedBuffer = Buffer()
    /**
     * nowrap gives raw deflate output with no zlib header or checksum.
     */
    private val deflater = Deflater(
        /* level = */ Deflater.DEFAULT_COMPRESSION,
        /* nowrap = */ true
    )
    private val deflaterSink = DeflaterSink(
        /* sink = */ deflatedBuffer,
        /* deflater = */ deflater
    )

    fun deflate(buffer: Buffer) {
        // The previous call must have moved all output out; a call that threw partway leaves bytes
        // here and fails this check.
        require(deflatedBuffer.size == 0L)
        if (noContextTakeover) {
            deflater.reset()
        }
        deflaterSink.write(buffer, buffer.size)
        // Flushing forces all pending compressed bytes for this message into deflatedBuffer.
        deflaterSink.flush()
        if (deflatedBuffer.endsWithTrailer(DeflateTrailer.trailer)) {
            // Drop the 4 trailing bytes.
            deflatedBuffer.readAndWriteUnsafe().use { cursor ->
                cursor.resizeBuffer(deflatedBuffer.size - 4)
            }
        } else {
            // Otherwise a single zero byte is appended.
            deflatedBuffer.writeByte(0)
        }
        // The input buffer was drained by the write above, so it now holds only the compressed
        // form.
        buffer.write(deflatedBuffer, deflatedBuffer.size)
    }

    override fun close() {
        deflaterSink.close()
    }

    fun Buffer.endsWithTrailer(suffix: ByteString): Boolean = rangeEquals(size - suffix.size, suffix)
}
