/*
 * Holds a name, an email and a department id, any of which may be null, as a Serializable value.
 */
package unnamed

import java.io.Serializable

data class ChatIntro(
    val name: String?,
    val email: String?,
    val departmentId: String?,
) : Serializable
