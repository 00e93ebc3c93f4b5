/*
 * Holds the error text for a failed InboxMessage update, callable as a function.
 */
package unnamed

object UpdateFailedMessage : () -> String {
    fun message() = "Unable to create ContentValues for InboxMessage.  Update failed"

    override fun invoke(): String = message()
}
