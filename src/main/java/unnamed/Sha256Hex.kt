/*
 * Hashes a string with SHA-256 and returns the digest as lowercase hexadecimal, 64 characters for
 * 32 bytes.
 */
package unnamed

import java.security.MessageDigest
import java.util.Formatter

fun sha256(text: String): String {
    val digest = MessageDigest.getInstance("SHA-256")
    // Kotlin's toByteArray encodes as UTF-8 by default.
    digest.update(text.toByteArray())
    val hashBytes = digest.digest()
    return hashBytes.toHexString()
}

fun ByteArray.toHexString(): String {
    val result = StringBuilder(size * 2)
    val formatter = Formatter(result)

    // %02x prints a negative byte unsigned, so -1 becomes ff and 10 becomes 0a.
    forEach { byte ->
        formatter.format("%02x", byte)
    }

    return result.toString()
}
