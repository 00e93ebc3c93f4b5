package unnamed

/**
 * Check if the string contains only ASCII printable characters
 * Accepts: TAB (\t) and characters from SPACE to ~ (tilde)
 */
fun isAsciiPrintable(value: String): Boolean {
    // An empty string gives true. The range is 0x20 to 0x7E, so newline and carriage return fail.
    return value.all { c ->
        c == '\t' || c in ' '..'~'
    }
}
