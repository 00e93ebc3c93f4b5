/*
 * Holds a minimum and maximum value together with a currency string.
 */
package unnamed

data class LimitModel(
    val min: Double,
    val max: Double,
    val currency: String
)
