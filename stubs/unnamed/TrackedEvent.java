// Stand-in for a type of the Salesforce chat SDK (com.salesforce.service:chat-core), which no registry here serves;
// named as the app's copies of the SDK's classes call it: an analytics event of one chat session (its category and
// the session id, and when it happened).
package unnamed;

public abstract class TrackedEvent {
    public final transient String category;
    public final String sessionId;
    public final long timestamp;

    protected TrackedEvent(String category, String sessionId) {
        this.category = category;
        this.sessionId = sessionId;
        this.timestamp = System.currentTimeMillis();
    }

    public String getCategory() {
        return category;
    }

    public String getSessionId() {
        return sessionId;
    }
}
