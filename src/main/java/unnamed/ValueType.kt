package unnamed

/**
 * The value type of a payment-form field ("string" / "number", see parseType).
 */
enum class ValueType {
    String,
    Number;

    fun matches(other: ValueType): Boolean = this == other
}
