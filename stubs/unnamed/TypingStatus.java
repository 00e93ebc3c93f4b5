// Stand-in for a type of the Salesforce chat SDK (com.salesforce.service:chat-core), which no registry here serves;
// named as the app's copies of the SDK's classes call it: whether the agent is typing.
package unnamed;

public class TypingStatus {
    private final boolean typing;

    public TypingStatus(boolean typing) {
        this.typing = typing;
    }

    public boolean isTyping() {
        return typing;
    }
}
