/*
 * Validates and measures decoded UTF-8 text, and offers hex helpers for byte strings.
 * codePointIndexToCharIndex walks the byte array one sequence at a time, decoding 1- to 4-byte
 * forms by sign-extended XOR arithmetic and counting UTF-16 units as it goes. hexDigits and
 * hexDigitToInt convert between nibble values and hex characters in both directions.
 */
package unnamed

import okio.ByteString
import okio.Buffer

/**
 * Returns how many UTF-16 chars the first [codePointCount] code points of [s] take, or -1 if
 * they contain malformed UTF-8, U+FFFD or control characters other than '\n' and '\r'.
 */
internal fun codePointIndexToCharIndex(s: ByteArray, codePointCount: Int): Int {
    var charCount = 0
    var codePointIndex = 0
    var index = 0
    val endIndex = s.size
    // The loop ends either when codePointCount sequences have been counted or when the bytes run
    // out; in the second case it returns the total char count of the whole array.
    while (index < endIndex) {
        val b0 = s[index].toInt()
        // -1 marks a malformed sequence
        var codePoint = -1
        val byteCount: Int
        when {
            b0 >= 0 -> {
                byteCount = 1
                codePoint = b0
            }
            (b0 shr 5) == -2 -> {
                byteCount = 2
                if (index + 1 < endIndex) {
                    val b1 = s[index + 1].toInt()
                    if ((b1 and 0xc0) == 0x80) {
                        // Bytes are sign-extended, so XOR with 0xf80 cancels the high bits of both
                        // bytes; for C3 A9, 0xFFFFFFA9 xor 0xF80 xor 0xFFFFF0C0 gives 0xE9.
                        val decoded = b1 xor 0xf80 xor (b0 shl 6)
                        // Rejects overlong encodings, so a 2-byte form of an ASCII value stays
                        // malformed.
                        if (decoded >= 0x80) {
                            codePoint = decoded
                        }
                    }
                }
            }
            (b0 shr 4) == -2 -> {
                byteCount = 3
                if (index + 2 < endIndex) {
                    val b1 = s[index + 1].toInt()
                    val b2 = s[index + 2].toInt()
                    if ((b1 and 0xc0) == 0x80 && (b2 and 0xc0) == 0x80) {
                        val decoded = b2 xor 0xfffe1f80.toInt() xor (b1 shl 6) xor (b0 shl 12)
                        // The lower bound rejects overlong forms, and surrogate values are not
                        // valid code points on their own.
                        if (decoded >= 0x800 && decoded !in 0xd800..0xdfff) {
                            codePoint = decoded
                        }
                    }
                }
            }
            (b0 shr 3) == -2 -> {
                byteCount = 4
                if (index + 3 < endIndex) {
                    val b1 = s[index + 1].toInt()
                    val b2 = s[index + 2].toInt()
                    val b3 = s[index + 3].toInt()
                    if ((b1 and 0xc0) == 0x80 && (b2 and 0xc0) == 0x80 && (b3 and 0xc0) == 0x80) {
                        val decoded = b3 xor 0x381f80 xor (b2 shl 6) xor (b1 shl 12) xor (b0 shl 18)
                        if (decoded <= 0x10ffff && decoded !in 0xd800..0xdfff && decoded >= 0x10000) {
                            codePoint = decoded
                        }
                    }
                }
            }
            else -> byteCount = 1
        }

        // This check comes before validation, so a malformed or control sequence that sits just
        // past the requested count does not cause -1.
        if (codePointIndex == codePointCount) return charCount
        if (codePoint == -1) return -1
        if (codePoint != '\n'.code && codePoint != '\r'.code &&
            (codePoint in 0..0x1f || codePoint in 0x7f..0x9f) || codePoint == 0xfffd
        ) {
            return -1
        }
        // Code points at or above U+10000 need a surrogate pair in UTF-16, so they add two chars.
        charCount += if (codePoint < 0x10000) 1 else 2
        codePointIndex++
        index += byteCount
    }
    return charCount
}

/**
 * Indexed by nibble value 0 to 15, giving lowercase output only.
 */
internal val hexDigits = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

internal fun ByteString.commonWrite(
    buffer: Buffer,
    offset: Int,
    byteCount: Int
) {
    buffer.I0(
        f(),
        offset,
        byteCount
    )
}

/**
 * Accepts either case, so 'B' and 'b' both give 11; any other char throws.
 */
internal fun Char.hexDigitToInt(): Int = when (this) {
    in '0'..'9' -> code - '0'.code
    in 'a'..'f' -> code - 'a'.code + 10
    in 'A'..'F' -> code - 'A'.code + 10
    else -> throw IllegalArgumentException("Unexpected hex digit: $this")
}
