/*
 * Maps format and type names to their enum values. Matching is exact and case-sensitive, and any
 * other string returns null.
 */
package unnamed

fun parseFormat(format: String): FormatType? = when (format) {
    "integer" -> FormatType.Integer
    "decimal" -> FormatType.Decimal
    else -> null
}

fun parseType(type: String): ValueType? = when (type) {
    "string" -> ValueType.String
    "number" -> ValueType.Number
    else -> null
}
