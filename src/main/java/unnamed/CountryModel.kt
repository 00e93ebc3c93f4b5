/*
 * Serializable holder of a country's name, code and flag strings.
 */
package unnamed

import java.io.Serializable

data class CountryModel(
    val name: String,
    val code: String,
    val flag: String
) : Serializable
