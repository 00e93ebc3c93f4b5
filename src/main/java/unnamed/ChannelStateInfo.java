package unnamed;

import com.google.common.base.Preconditions;
import io.grpc.ConnectivityState;
import io.grpc.Status;

/**
 * Factory methods keep the status OK exactly when the state is not TRANSIENT_FAILURE.
 */
public final class ChannelStateInfo {
    public final ConnectivityState state;
    public final Status status;

    public ChannelStateInfo(ConnectivityState state, Status status) {
        // The constructor rejects nulls but does not check that state and status go together; only
        // the factories do.
        this.state = Preconditions.checkNotNull(state, "state is null");
        this.status = Preconditions.checkNotNull(status, "status is null");
    }

    /**
     * Creates a state info for a state other than a transient failure, with an OK status.
     */
    public static ChannelStateInfo withState(ConnectivityState state) {
        Preconditions.checkArgument(state != ConnectivityState.TRANSIENT_FAILURE,
            "state is TRANSIENT_ERROR. Use forError() instead");
        return new ChannelStateInfo(state, Status.OK);
    }

    /**
     * Creates a transient failure state info with the given error status.
     */
    public static ChannelStateInfo withError(Status error) {
        // A null error fails with NullPointerException from isOk() before this check.
        Preconditions.checkArgument(!error.isOk(), "The error status must not be OK");
        return new ChannelStateInfo(ConnectivityState.TRANSIENT_FAILURE, error);
    }

    /**
     * Returns the associated state.
     */
    public ConnectivityState getState() {
        return state;
    }

    /**
     * Returns the associated status.
     */
    public Status getStatus() {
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
