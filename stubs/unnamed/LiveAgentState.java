// Stand-in for a type of the Salesforce chat SDK (com.salesforce.service:chat-core), which no registry here serves;
// named as the app's copies of the SDK's classes call it: the states of a live agent session, in the order a session
// goes through them.
package unnamed;

public enum LiveAgentState {
    Verification,
    Initializing,
    CreatingSession,
    InQueue,
    Chatting,
    EndingSession,
    Ended
}
