package unnamed;

/** Provides the current time. */
public interface Clock {
	/**
	 * Current time; the unit and origin depend on the implementation.
	 */
	long now();

	interface ClockFactory {
		Clock get();
	}
}
