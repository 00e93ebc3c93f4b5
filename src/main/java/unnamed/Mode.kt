/*
 * Pairs a name and a title with an action; data-class equality compares the lambda by identity.
 */
package unnamed

data class Mode(val name: String,  val title: String, val action: () -> Unit)
