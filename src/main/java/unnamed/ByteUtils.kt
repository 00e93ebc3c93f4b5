/*
 * Stateless helpers for comparing byte ranges, checking offset/count bounds, lowercase hex
 * formatting and reversing byte order. Each is @JvmStatic, so Java callers can invoke them without
 * going through the object instance.
 */
package unnamed

object ByteUtils {

    @JvmStatic
    fun rangeEquals(
        a: ByteArray,
        segmentPos: Int,
        b: ByteArray,
        bytesOffset: Int,
        bytesLimit: Int
    ): Boolean {
        // Compares exactly bytesLimit bytes, with no bounds checks of its own; an index past
        // either array throws.
        for (i in 0 until bytesLimit) {
            if (a[i + segmentPos] != b[i + bytesOffset]) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun checkOffsetAndCount(size: Long, offset: Long, count: Long) {
        // `or` binds tighter than `<`, so this ORs offset and count first, and the sign bit is set
        // if either is negative. Example: size 10, offset 4, count 7 throws because 10 - 4 < 7.
        if (offset or count < 0 || offset > size || size - offset < count) {
            throw ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + count)
        }
    }


    @JvmStatic
    fun byteToHex(b: Byte): String {
        val digits = "0123456789abcdef".toCharArray()
        val result = CharArray(2)
        // The mask drops sign-extended bits: byte -1 becomes int -1, shr 4 gives -1, and 0xf gives
        // 15, so the result is "ff".
        result[0] = digits[b.toInt() shr 4 and 0xf]
        result[1] = digits[b.toInt() and 0xf]
        return String(result)
    }
    @JvmStatic
    fun intToHex(i: Int): String {
        if (i == 0) {
            return "0"
        }

        val digits = "0123456789abcdef".toCharArray()
        val result = CharArray(8)
        result[0] = digits[i shr 28 and 0xf]
        result[1] = digits[i shr 24 and 0xf]
        result[2] = digits[i shr 20 and 0xf]
        result[3] = digits[i shr 16 and 0xf]
        result[4] = digits[i shr 12 and 0xf]
        result[5] = digits[i shr 8 and 0xf]
        result[6] = digits[i shr 4 and 0xf]
        result[7] = digits[i and 0xf]

        // Skips leading zeros, so 0x1a becomes "1a" rather than "0000001a". Zero returns earlier
        // because stripping would leave nothing.
        var start = 0
        while (start < result.size && result[start] == '0') {
            start++
        }

        return String(result, start, 8 - start)
    }

    @JvmStatic
    fun reverseBytesInt(i: Int): Int {
        // Swaps all four bytes, so 0x11223344 becomes 0x44332211. The high bytes of the shl 24
        // term fall off the int.
        return i ushr 24 or (i and 0x00ff0000 ushr 8) or (i and 0x0000ff00 shl 8) or (i shl 24)
    }

    @JvmStatic
    fun reverseBytesShort(s: Short): Short {
        // Moves the high byte down and the low byte up; toShort drops the extra bits, so 0x1234
        // becomes 0x3412.
        return (s.toInt() and 0xff00 ushr 8 or (s.toInt() shl 8)).toShort()
    }

}
