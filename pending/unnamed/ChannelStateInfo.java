package unnamed;

import com.google.common.base.Preconditions;

/**
 * Factory methods keep the status OK exactly when the state is not TRANSIENT_FAILURE.
 */
public final class ChannelStateInfo {
    public final ConnectionState state;
    public final CallStatus status;

    public ChannelStateInfo(ConnectionState state, CallStatus status) {
        // The constructor rejects nulls but does not check that state and status go together; only
        // the factories do.
        this.state = Preconditions.checkNotNull(state, "state is null");
        this.status = Preconditions.checkNotNull(status, "status is null");
    }

    /**
     * Creates a state info for a state other than a transient failure, with an OK status.
     */
    public static ChannelStateInfo withState(ConnectionState state) {
        Preconditions.checkArgument(state != ConnectionState.TRANSIENT_FAILURE,
            "state is TRANSIENT_ERROR. Use forError() instead");
        return new ChannelStateInfo(state, CallStatus.OK);
    }

    /**
     * Creates a transient failure state info with the given error status.
     */
    public static ChannelStateInfo withError(CallStatus error) {
        // A null error fails with NullPointerException from isOk() before this check.
        Preconditions.checkArgument(!error.isOk(), "The error status must not be OK");
        return new ChannelStateInfo(ConnectionState.TRANSIENT_FAILURE, error);
    }

    /**
     * Returns the associated state.
     */
    public ConnectionState getState() {
        return state;
    }

    /**
     * Returns the associated status.
     */
    public CallStatus getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChannelStateInfo)) {
            return false;
        }
        ChannelStateInfo that = (ChannelStateInfo) o;
        return state.equals(that.state) && status.equals(that.status);
    }

    public int hashCode() {
        // XOR of both hashes, consistent with equals, which compares both fields.
        return state.hashCode() ^ status.hashCode();
    }

    public String toString() {
        // OK states print just the state; failures print like "TRANSIENT_FAILURE(<status>)".
        return status.isOk() ? state.toString() : state + "(" + status + ")";
    }
}
