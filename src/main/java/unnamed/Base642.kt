package unnamed

import okio.ByteString.Companion.encodeUtf8

/**
 * The standard and URL-safe alphabets differ only in the last two symbols.
 */
internal val BASE64_STANDARD_TABLE = ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefgh" +
        "ijklmnopqrstuvwxyz0123456789+/").encodeUtf8().toByteArray()

internal val BASE64_URL_SAFE_TABLE = ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefgh" +
        "ijklmnopqrstuvwxyz0123456789-_").encodeUtf8().toByteArray()

/** Decodes Base64 to a byte array. Returns null on failure. */
fun String.decodeBase64ToArray(): ByteArray? {
    // Ignore trailing '=' padding and whitespace chars.
    var limit = length
    while (limit > 0) {
        val c = this[limit - 1]
        if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
            break
        }
        limit--
    }

    // If the input includes whitespace, this output array will be longer than necessary.
    val out = ByteArray((limit * 6L / 8L).toInt())
    // out holds limit * 6 / 8 bytes. For example, 6 chars give 4, exactly what 4 + 2 chars emit.
    var outCount = 0
    var inCount = 0

    // word is never reset. Older bits shift past bit 31 and are lost, which is harmless because
    // each byte written takes only bits 0..23.
    var word = 0
    for (pos in 0 until limit) {
        val c = this[pos]

        val bits: Int
        // Both alphabets are accepted: '+' and '-' are 62, '/' and '_' are 63.
        when (c) {
            in 'A'..'Z' -> bits = c - 'A'
            in 'a'..'z' -> bits = c - 'a' + 26
            in '0'..'9' -> bits = c - '0' + 52
            '+', '-' -> bits = 62
            '/', '_' -> bits = 63
            '\n', '\r', ' ', '\t' -> continue
            else -> return null
        }

        // Append this char's 6 bits to the word.
        word = word shl 6 or bits

        inCount++
        if (inCount % 4 == 0) {
            // We've read 4 chars. Emit 3 bytes.
            out[outCount++] = (word shr 16).toByte()
            out[outCount++] = (word shr 8).toByte()
            out[outCount++] = word.toByte()
        }
    }

    // A remainder of 1 carries only 6 bits, too few for a byte, so it returns null.
    when (inCount % 4) {
        0 -> {
        } // No leftover bytes to process.

        2 -> { // One leftover byte: emit 1 byte and drop 4 bits.
            // 2 chars hold 12 bits; shifting by 12 puts the first 8 at bits 16..23.
            word = word shl 12
            out[outCount++] = (word shr 16).toByte()
        }

        3 -> { // Two leftover bytes: Emit 2 bytes and drop 2 bits.
            // 3 chars hold 18 bits; shifting by 6 puts the two bytes at bits 8..23.
            word = word shl 6
            out[outCount++] = (word shr 16).toByte()
            out[outCount++] = (word shr 8).toByte()
        }
        else -> return null // Dangling single quad.
    }

    return when (outCount) {
        out.size -> out // Exact size; return the exact array.
        else -> out.copyOf(outCount) // Copy a subset of the array.
    }
}

fun ByteArray.encodeBase64(map: ByteArray = BASE64_STANDARD_TABLE): String {
    // Rounds up to whole quads, e.g. 5 bytes need 8 chars.
    val base64 = ByteArray((size + 2) / 3 * 4)
    val end = size - size % 3
    var index = 0
    var written = 0
    while (index < end) {
        val byte0 = this[index++]
        val byte1 = this[index++]
        val byte2 = this[index++]
        base64[written++] = map[(byte0.toInt() and 0xff) shr 2]
        base64[written++] = map[((byte0.toInt() and 0x03) shl 4) or ((byte1.toInt() and 0xff) shr 4)]
        base64[written++] = map[((byte1.toInt() and 0x0f) shl 2) or ((byte2.toInt() and 0xff) shr 6)]
        base64[written++] = map[byte2.toInt() and 0x3f]
    }

    // data not a factor of 3 length
    val last = size - end
    if (last == 1) {
        val byte0 = this[index++]
        base64[written++] = map[(byte0.toInt() and 0xff) shr 2]
        base64[written++] = map[(byte0.toInt() and 0x03) shl 4]
        // 1 trailing byte fills 2 symbols plus two '=' pads.
        base64[written++] = '='.toByte()
        base64[written++] = '='.toByte()
    } else if (last == 2) {
        val byte0 = this[index++]
        val byte1 = this[index++]
        base64[written++] = map[(byte0.toInt() and 0xff) shr 2]
        base64[written++] = map[((byte0.toInt() and 0x03) shl 4) or ((byte1.toInt() and 0xff) shr 4)]
        base64[written++] = map[(byte1.toInt() and 0x0f) shl 2]
        base64[written++] = '='.toByte()
    }
    return String(base64, Charsets.US_ASCII)
}
