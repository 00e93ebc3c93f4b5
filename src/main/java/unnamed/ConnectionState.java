package unnamed;

public enum ConnectionState {
    Ready,
    Verification,
    Initializing,
    Connecting,
    InQueue,
    Connected,
    Ending,
    Disconnected;

    // True for the states that come after Connected.
    public boolean isFinished() {
        // Relies on declaration order, so reordering the constants changes which states count as
        // finished.
        return ordinal() > Connected.ordinal();
    }
}
