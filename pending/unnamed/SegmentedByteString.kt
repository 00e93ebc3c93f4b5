/*
 * Presents bytes spread across several arrays as one ByteString without copying them up front. The
 * directory has two halves. The first half holds each segment's cumulative end offset in the
 * logical string. The second half holds where that segment's bytes begin in its own array. Each
 * method that takes a position turns a logical offset into a segment index plus an array index
 * using these two halves. Hex, base64, toString and flat copies build one contiguous array first,
 * while digest, hashCode and the range comparisons walk the segments in place, and writeTo hands
 * the arrays to a Buffer as segments.
 */
package unnamed

import java.security.MessageDigest
import okio.Buffer
import okio.ByteString
import okio.Segment

/**
 * Example: two segments of lengths 3 and 5, whose bytes start at index 2 and 0 of their arrays,
 * give a directory of [3, 8, 2, 0] and a size of 8.
 */
internal class SegmentedByteString(
    @Transient val segments: Array<ByteArray>,
    // Cumulative end offset of each segment, followed by each segment's start position in its array.
    @Transient val directory: IntArray
) : ByteString(ByteString.EMPTY.data) {

    override fun toFlatByteString(): ByteString = toByteString().toFlatByteString()

    override fun flattenBytes(): ByteArray {
        val result = ByteArray(size)
        var resultPos = 0
        segments.forEachIndexed { s, bytes ->
            val segmentOffset = directory[segments.size + s]
            val nextSegmentOffset = directory[s]
            // The cumulative end minus the bytes already copied is this segment's length; with [3,
            // 8, 2, 0] the second pass copies 8 - 3 = 5 bytes starting at index 0.
            val byteCount = nextSegmentOffset - resultPos
            bytes.copyInto(
                destination = result,
                destinationOffset = resultPos,
                startIndex = segmentOffset,
                endIndex = segmentOffset + byteCount)
            resultPos += byteCount
        }
        return result
    }

    override fun writeTo(buffer: Buffer, offset: Int, byteCount: Int) {
        var offset = offset // Make the parameter a var so we can mutate it.
        val limit = offset + byteCount
        // Starts at the segment that holds offset, so bytes of earlier segments are skipped
        // without being visited.
        var s = SegmentedByteStrings.segment(this, offset)
        while (offset < limit) {
            val segmentOffset = if (s == 0) 0 else directory[s - 1]
            val segmentSize = directory[s] - segmentOffset
            val segmentPos = directory[segments.size + s]
            // The slice ends at the requested limit or at this segment's end, whichever comes
            // first, so the first and last segments written may be partial.
            val size = minOf(limit, segmentOffset + segmentSize) - offset
            val pos = segmentPos + (offset - segmentOffset)
            // Wraps the existing array instead of copying it, flagged as shared and not owned by
            // the buffer.
            val newSegment = Segment(
                data = segments[s],
                pos = pos,
                limit = pos + size,
                shared = true,
                owner = false
            )
            val head = buffer.head
            // An empty buffer gets the segment as a one-element circular list; otherwise it is
            // pushed after the tail, which is head.prev.
            if (head == null) {
                newSegment.prev = newSegment
                newSegment.next = newSegment
                buffer.head = newSegment
            } else {
                head.prev!!.push(newSegment)
            }

            offset += size
            s++
        }

        // The buffer's size is raised once by the whole count after all segments are linked.
        buffer.size += byteCount
    }

    fun toByteString(): ByteString = ByteString(flattenBytes())

    override fun toBase64(): String = toByteString().toBase64()

    override fun digest(algorithm: String): ByteString {
        val digest = MessageDigest.getInstance(algorithm)
        var s = 0
        var segmentOffset = 0
        while (s < segments.size) {
            val pos = directory[segments.size + s]
            val limit = directory[s]
            // limit - segmentOffset is this segment's length, so only its live bytes, starting at
            // pos, are fed to the digest.
            digest.update(segments[s], pos, limit - segmentOffset)
            segmentOffset = limit
            s++
        }
        return ByteString(digest.digest())
    }

    override fun equals(other: Any?): Boolean {
        return when {
            other === this -> true
            other is ByteString ->
                other.size == size && rangeEquals(0, other, 0, size)
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = cachedHashCode
        // Zero means not yet computed, so a string whose hash really is zero is recomputed on each
        // call.
        if (result != 0) return result

        var s = 0
        var segmentOffset = 0
        var h = 1
        while (s < segments.size) {
            val pos = directory[segments.size + s]
            val limit = directory[s]
            val segment = segments[s]
            var i = pos
            val limit2 = limit - segmentOffset + pos
            while (i < limit2) {
                // Bytes are folded in logical order with the same multiplier across segment
                // boundaries, so the result depends only on the byte sequence, not on how it is
                // split.
                h = h * 31 + segment[i]
                i++
            }
            segmentOffset = limit
            s++
        }
        result = h
        cachedHashCode = h
        return result
    }

    /**
     * The last cumulative end offset is the total length.
     */
    override fun getSize(): Int = directory[segments.size - 1]

    override fun toHex(): String = toByteString().toHex()
    override fun toByteArray(): ByteArray = flattenBytes()

    override fun getByte(pos: Int): Byte {
        // Rejects pos outside 0 until size before any segment lookup.
        ByteUtils.checkOffsetAndCount(directory[segments.size - 1].toLong(), pos.toLong(), 1L)
        val segment = SegmentedByteStrings.segment(this, pos)
        val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
        val segmentPos = directory[segments.size + segment]
        // With [3, 8, 2, 0], pos 4 falls in segment 1, whose logical start is 3 and array start is
        // 0, so index 4 - 3 + 0 = 1 of the second array is read.
        return segments[segment][pos - segmentOffset + segmentPos]
    }

    override fun toString() = toByteString().toString()

    override fun rangeEquals(
        offset: Int,
        other: ByteString,
        otherOffset: Int,
        byteCount: Int
    ): Boolean {
        // A window that does not fit inside this string returns false instead of throwing.
        if (offset < 0 || offset > size - byteCount) return false
        var offset = offset // Make the parameter a var so we can mutate it.
        var otherOffset = otherOffset // Make the parameter a var so we can mutate it.
        val limit = offset + byteCount
        var s = SegmentedByteStrings.segment(this, offset)
        while (offset < limit) {
            val segmentOffset = if (s == 0) 0 else directory[s - 1]
            val segmentSize = directory[s] - segmentOffset
            val pos = directory[segments.size + s]

            val size = minOf(limit, segmentOffset + segmentSize) - offset
            // Each chunk is checked by the other string against this segment's array, so neither
            // side is flattened.
            if (!other.rangeEquals(
                    otherOffset,
                    segments[s],
                    pos + (offset - segmentOffset),
                    size
                )) {
                return false
            }

            otherOffset += size
            offset += size
            s++
        }
        return true
    }

    override fun rangeEquals(
        offset: Int,
        other: ByteArray,
        otherOffset: Int,
        byteCount: Int
    ): Boolean {
        // Both windows are bounds-checked, this string's and the array's, before comparing.
        if (offset < 0 || offset > size - byteCount || otherOffset < 0 || otherOffset > other.size - byteCount) return false
        var offset = offset // Make the parameter a var so we can mutate it.
        var otherOffset = otherOffset // Make the parameter a var so we can mutate it.
        val limit = offset + byteCount
        var s = SegmentedByteStrings.segment(this, offset)
        while (offset < limit) {
            val segmentOffset = if (s == 0) 0 else directory[s - 1]
            val segmentSize = directory[s] - segmentOffset
            val pos = directory[segments.size + s]

            val size = minOf(limit, segmentOffset + segmentSize) - offset
            if (!ByteUtils.rangeEquals(
                    a = segments[s],
                    aOffset = pos + (offset - segmentOffset),
                    b = other,
                    bOffset = otherOffset,
                    byteCount = size
                )) {
                return false
            }

            otherOffset += size
            offset += size
            s++
        }
        return true
    }
}
