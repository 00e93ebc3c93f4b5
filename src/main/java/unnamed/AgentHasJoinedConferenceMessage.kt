/*
 * Carries an optional agent name and date for a conference join.
 */
package unnamed

import java.util.Date

data class AgentHasJoinedConferenceMessage(
    val agentName: String?,
    val date: Date?
)
