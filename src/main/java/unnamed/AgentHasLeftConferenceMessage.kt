/*
 * Holds the agent name and time of an agent-left-conference message; either may be null.
 */
package unnamed

import java.util.Date

data class AgentHasLeftConferenceMessage(
    val agentName: String?,
    val date: Date?
)
