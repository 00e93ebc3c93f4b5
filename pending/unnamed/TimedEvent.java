package unnamed;

public final class TimedEvent extends EpochTimestamp {
    public TimedEvent(long timestamp) {
        // Only the timestamp is supplied; the second base argument is always null.
        super(timestamp, null);
    }
}
