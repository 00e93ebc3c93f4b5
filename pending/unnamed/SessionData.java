/*
 * Holds a session id and an access token, both set once in the constructor, and returns them
 * unchanged through the SessionProvider getters.
 */
package unnamed;

public class SessionData implements SessionProvider {
    public final String sessionId;
    public final String accessToken;

    public SessionData(String sessionId, String accessToken, SessionExtra... extras) {
        this.sessionId = sessionId;
        this.accessToken = accessToken;
    }

    @Override
    public String getToken() {
        return accessToken;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }
}
