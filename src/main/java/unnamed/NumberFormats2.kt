package unnamed

/**
 * The number with [digits] decimals (formatWithDigits in extension form).
 */
fun Double.formatWithDigits(digits: Int): String = formatWithDigits(this, digits)

/**
 * The number with two decimals (toFixedTwoDecimals in extension form).
 */
fun Double.toFixedTwoDecimals(): String = toFixedTwoDecimals(this)

/**
 * The seconds as hh:mm:ss (formatDuration in extension form).
 */
fun Int.formatDuration(): String = unnamed.formatDuration(this)
