/*
 * One title and value pair, Serializable so it can be saved with other serialized state.
 */
package unnamed

import java.io.Serializable

data class ConfirmationDetail(val title: String, val value: String): Serializable
