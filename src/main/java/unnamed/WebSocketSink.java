package unnamed;

/** A WebSocket that text can be sent over and that can be closed or cancelled. */
public interface WebSocketSink {
    boolean send(String text) ;

    boolean close(int code, String reason);

    /**
     * Unlike close(), takes no code or reason and reports no result.
     */
    void cancel();
}
