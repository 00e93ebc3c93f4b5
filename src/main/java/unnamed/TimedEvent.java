/*
 * Final EpochTimestamp subtype that only passes its timestamp to the superclass constructor.
 */
package unnamed;

public final class TimedEvent extends EpochTimestamp {
    public TimedEvent(long timestamp) {
        super(timestamp);
    }
}
