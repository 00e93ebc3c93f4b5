/*
 * Holds the error text for a failed region read from the database, callable as a function.
 */
package unnamed

object ReadRegionErrorMessage : () -> String {
    fun message() = "Unable to read region from DB"

    override fun invoke(): String = message()
}
