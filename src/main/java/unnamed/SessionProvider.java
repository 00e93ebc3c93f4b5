/*
 * Supplies the current token and session id strings.
 */
package unnamed;

public interface SessionProvider {
    String getToken();

    String getSessionId();
}
