/*
 * Holds a validation outcome; the defaults describe an invalid result without messages.
 */
package unnamed

data class Status(
    val valid: Boolean = false,
    val errorMessage: String? = null,
    val localizedErrorMessage: String? = null
)
