package unnamed

import java.io.Closeable
import java.io.IOException
import java.util.Random
import okio.Buffer
import okio.ByteString
import okio.BufferedSink
import okhttp3.internal.ws.WebSocketProtocol

/**
 * Writes WebSocket frames with optional deflate compression.
 *
 * This class is not thread-safe.
 */
class WebSocketWriter(
    private val isClient: Boolean,
    private val sink: BufferedSink,
    private val random: Random,
    private val compressionEnabled: Boolean,
    private val noContextTakeover: Boolean,
    val minimumDeflateSize: Long
) : Closeable {
    private val messageBuffer = Buffer()
    private val sinkBuffer = sink.buffer()
    /**
     * Masking is client-only, so servers keep no key or cursor. Both are reused for every frame,
     * which is one reason the class is not thread-safe.
     */
    private val maskKey = if (isClient) ByteArray(4) else null
    private val maskCursor = if (isClient) Buffer.UnsafeCursor() else null
    private var messageDeflater: MessageDeflater? = null
    private var closed: Boolean = false

    /**
     * Send a close control frame. It is invalid for applications to write messages after sending a
     * close frame.
     *
     * A `code` of 0 sends no close code. The `reason` is optional and may be null.
     */
    @Throws(IOException::class)
    fun writeClose(code: Int, reason: ByteString?) {
        var payload = ByteString.EMPTY

        // Payload is a 2-byte big-endian code followed by the reason bytes. For example, code 1000
        // with a 2-byte reason gives a 4-byte payload.
        if (code != 0 || reason != null) {
            if (code != 0) {
                WebSocketProtocol.validateCloseCode(code)
            }
            val cr = Buffer()
            cr.writeShort(code)
            if (reason != null) {
                cr.write(reason)
            }
            payload = cr.readByteString()
        }

        try {
            // close control frame opcode
            writeFrame(8, payload)
        } finally {
            // Set even when the write throws, so nothing can be sent after a close attempt.
            closed = true
        }
    }

    @Throws(IOException::class)
    override fun close() {
        // Only releases the deflater; it does not mark the writer closed.
        this.messageDeflater?.close()
    }

    @Throws(IOException::class)
    fun writeFrame(opcode: Int, payload: ByteString) {
        if (closed) {
            throw IOException("closed")
        }

        val payloadSize = payload.size
        // Control frames must fit the 7-bit length field, so no extended length is ever written
        // here.
        require(payloadSize <= 125) { "Payload size must be less than or equal to 125" }

        // FIN flag
        var b0 = opcode or 0x80
        sinkBuffer.writeByte(b0)

        var b1 = 0
        if (isClient) {
            // mask flag
            b1 = b1 or 0x80
        }
        // payloadSize is at most 125, so this cannot overwrite the mask bit.
        b1 = b1 or payloadSize
        sinkBuffer.writeByte(b1)

        if (isClient) {
            val key = maskKey!!
            // A fresh random key is drawn for every frame.
            random.nextBytes(key)
            sinkBuffer.write(key)

            if (payloadSize > 0) {
                // Recorded so that only the payload is masked, not the header or key already in
                // sinkBuffer.
                val payloadStart = sinkBuffer.size
                sinkBuffer.write(payload)

                val cursor = maskCursor!!
                sinkBuffer.readAndWriteUnsafe(cursor)
                cursor.seek(payloadStart)
                WebSocketProtocol.toggleMask(cursor, key)
                cursor.close()
            }
        } else {
            sinkBuffer.write(payload)
        }

        // Control frames are flushed at once, while message frames only emit.
        sink.flush()
    }

    /**
     * Send a complete message frame.
     *
     * @param formatOpcode the opcode of the frame.
     */
    @Throws(IOException::class)
    fun writeMessageFrame(formatOpcode: Int, data: ByteString) {
        if (closed) {
            throw IOException("closed")
        }

        messageBuffer.write(data)

        // FIN flag
        var b0 = formatOpcode or 0x80
        // The threshold is checked against the uncompressed size, but the length header uses the
        // size after deflating.
        if (compressionEnabled && data.size.toLong() >= minimumDeflateSize) {
            var messageDeflater = this.messageDeflater
            if (messageDeflater == null) {
                messageDeflater = MessageDeflater(noContextTakeover)
                this.messageDeflater = messageDeflater
            }

            messageDeflater.deflate(messageBuffer)

            // RSV1 flag marks a compressed message
            b0 = b0 or 0x40
        }

        val dataSize = messageBuffer.size
        sinkBuffer.writeByte(b0)
        // mask flag for client frames
        var b1 = if (isClient) 0x80 else 0
        // For example, 300 bytes is written as 126 followed by the short 0x012C.
        if (dataSize <= 125) {
            b1 = b1 or dataSize.toInt()
            sinkBuffer.writeByte(b1)
        } else if (dataSize <= 65535) {
            // 16-bit extended payload length follows
            b1 = b1 or 126
            sinkBuffer.writeByte(b1)
            sinkBuffer.writeShort(dataSize.toInt())
        } else {
            // 64-bit extended payload length follows
            b1 = b1 or 127
            sinkBuffer.writeByte(b1)
            sinkBuffer.writeLong(dataSize)
        }

        if (isClient) {
            val key = maskKey!!
            random.nextBytes(key)
            sinkBuffer.write(key)

            if (dataSize > 0) {
                val messageCursor = maskCursor!!
                messageBuffer.readAndWriteUnsafe(messageCursor)
                // Offset 0 is valid because messageBuffer holds only this message.
                messageCursor.seek(0L)
                WebSocketProtocol.toggleMask(messageCursor, key)
                messageCursor.close()
            }
        }

        // Moves exactly dataSize bytes, leaving messageBuffer empty for the next message.
        sinkBuffer.write(messageBuffer, dataSize)
        sink.emit()
    }

    /** Writes a ping frame with the specified payload. */
    @Throws(IOException::class)
    fun writePing(payload: ByteString) {
        return writeFrame(9, payload)
    }

    /** Writes a pong frame with the specified payload. */
    @Throws(IOException::class)
    fun writePong(payload: ByteString) {
        return writeFrame(10, payload)
    }
}
