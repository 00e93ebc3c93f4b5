package unnamed

/**
 * Where the live chat runs: the chat service organization and deployment, the live agent host
 * (pod) and the button (queue) used when no department picks another.
 */
data class ChatConfig(
    val organizationId: String,
    val deploymentId: String,
    val liveAgentPod: String,
    val defaultButtonId: String
)
