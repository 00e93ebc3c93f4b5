/*
 * Callbacks for user info, incoming messages, state transitions and typing status;
 * LiveAgentChatManager implements them.
 */
package unnamed;

public interface ChatEventListener {
    void onUserInfoUpdated(ChatUserInfo message);

    void onMessageReceived(SessionProvider message);

    void onStateChanged(LiveAgentState oldState, LiveAgentState newState);

    void onTypingStatus(TypingStatus message);
}
