/*
 * String helpers for word capitalization and blank-to-null conversion.
 */
package unnamed

fun String.capitalizeEachWord() = split(" ").joinToString(" ") { it.capitalize() }


fun String?.nullIfBlank() = if (this.isNullOrBlank()) null else this
