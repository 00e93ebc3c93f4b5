package unnamed

import java.io.EOFException
import okio.Buffer
import okio.Segment

/**
 * Lowercase hex digits, indexed by nibble value 0 to 15.
 */
internal val HEX_DIGITS = "0123456789abcdef".asUtf8ToByteArray()

/**
 * Returns true if the bytes starting at `segmentPos` in `segment`, continuing into the following
 * segments, are equal to `bytes[bytesOffset..bytesLimit)`.
 */
internal fun rangeEquals(
    segment: Segment, segmentPos: Int, bytes: ByteArray, bytesOffset: Int, bytesLimit: Int
): Boolean {
    // Caller must guarantee that bytesLimit - bytesOffset bytes follow segmentPos, because the
    // loop never checks the buffer size.
    var segment = segment
    var segmentPos = segmentPos
    var segmentLimit = segment.limit
    var data = segment.data

    var i = bytesOffset
    while (i < bytesLimit) {
        if (segmentPos == segmentLimit) {
            segment = segment.next!!
            data = segment.data
            segmentPos = segment.pos
            segmentLimit = segment.limit
        }

        if (data[segmentPos] != bytes[i]) return false
        segmentPos++
        i++
    }

    return true
}

@Throws(EOFException::class)
internal fun Buffer.readUtf8Line(newline: Long): String {
    return when {
        // newline > 0 avoids reading index -1 when the line is empty.
        newline > 0 && getByte(newline - 1) == '\r'.toByte() -> {
            // Read everything until '\r\n', then skip the '\r\n'.
            val result = readUtf8(newline - 1)
            skip(2)
            result
        }
        else -> {
            // Read everything until '\n', then skip the '\n'.
            val result = readUtf8(newline)
            skip(1) // Skip newline character.
            result
        }
    }
}

/**
 * Returns the index of `options` if the buffer starts with one of those strings. It's a lot like
 * [String.indexOf], but optimized to take advantage of the structure of the buffer and options.
 *
 * If there is no match, -1 is returned. If `selectTruncated` is true and the buffer ends before
 * the trie is exhausted, -2 is returned.
 */
internal fun Buffer.selectPrefix(options: Options, selectTruncated: Boolean = false): Int {
    // Empty buffer: no match, or -2 when truncation is requested, since any option could still
    // follow.
    val prefixAsByteString = head ?: return if (selectTruncated) -2 else -1
    var segment: Segment? = prefixAsByteString
    var data = prefixAsByteString.data
    var segmentPos = prefixAsByteString.pos
    var segmentLimit = prefixAsByteString.limit

    val trie = options.trie
    var trieIndex = 0
    var possiblePrefixIndex = -1

    navigateTrie@ while (true) {
        // Each node begins with a select count (positive) or negated scan length, then the option
        // index matched so far or -1.
        val scanOrSelect = trie[trieIndex++]
        val possibleNextIndex = trie[trieIndex++]

        // Keeps the longest option matched so far, returned if a later step fails.
        if (possibleNextIndex != -1) {
            possiblePrefixIndex = possibleNextIndex
        }

        if (segment == null) break

        if (scanOrSelect < 0) {
            // Scan: take multiple bytes from the buffer and the trie, looking for any mismatch.
            val scanByteCount = -1 * scanOrSelect
            val trieLimit = trieIndex + scanByteCount
            while (true) {
                // Masking makes the byte unsigned to match trie values; byte -1 becomes 255.
                val byte = data[segmentPos++].toInt() and 0xff
                if (byte != trie[trieIndex++]) return possiblePrefixIndex // Fail 'cos there was no match.

                val scanComplete = trieIndex == trieLimit
                if (segmentPos == segmentLimit) {
                    // Reached the end of this segment. Continue with the next.
                    segment = segment!!.next!!
                    segmentPos = segment.pos
                    data = segment.data
                    segmentLimit = segment.limit
                    // The segment list is circular, so wrapping back to head means the buffer is
                    // exhausted.
                    if (segment === prefixAsByteString) {
                        segment = null // Reached the end of the buffer.

                        // The buffer ended in the middle of the scan, so no longer match can be
                        // found. Return an existing match, or an indefinite result.
                        if (!scanComplete) break@navigateTrie
                    }
                }

                if (scanComplete) {
                    // The scan matched: return the value if there is one, else follow the trie.
                    val nextStep = trie[trieIndex]
                    // A non-negative step is an option index; a negative one is the negated trie
                    // offset of the next node.
                    if (nextStep >= 0) return nextStep
                    trieIndex = -nextStep
                    break
                }
            }
        } else {
            // Select: take one byte from the buffer, and switch on it.
            val byte = data[segmentPos++].toInt() and 0xff
            var selectLimit = trieIndex + scanOrSelect
            scanTrie@ while (true) {
                if (trieIndex == selectLimit) return possiblePrefixIndex // Fail 'cos there was no matching first byte.

                if (byte == trie[trieIndex]) {
                    // Child steps follow the scanOrSelect key bytes, so the key at trieIndex maps
                    // to trie[trieIndex + scanOrSelect].
                    val nextStep = trie[trieIndex + scanOrSelect]
                    if (segmentPos == segmentLimit) {
                        // Reached the end of this segment. Continue with the next.
                        segment = segment.next!!
                        segmentPos = segment.pos
                        data = segment.data
                        segmentLimit = segment.limit
                        if (segment === prefixAsByteString) {
                            segment = null // No more segments! Continue with the trie.
                        }
                    }

                    if (nextStep >= 0) return nextStep
                    trieIndex = -nextStep
                    break@scanTrie // Continue with the next trie node.
                }

                trieIndex++
            }
        }
    }

    // Running out of bytes yields -2 whenever selectTruncated is set, even if a shorter option
    // already matched.
    if (selectTruncated) return -2 // We were cut off, so indicate this with a special value.
    return possiblePrefixIndex
}
