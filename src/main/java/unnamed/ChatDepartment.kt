package unnamed

import java.io.Serializable

/**
 * Serializable record of a chat department's id, language and online state.
 */
data class ChatDepartment(
    val id: String,
    val lang: String,
    val online: Boolean
) : Serializable
