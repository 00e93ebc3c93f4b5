/*
 * Holds an amount paired with the currency it is expressed in.
 */
package unnamed

internal data class ConvertModel(
    val amount: Double,
    val currency: String
)
