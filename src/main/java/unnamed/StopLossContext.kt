package unnamed

/**
 * The stop-loss level being entered in the terminal; empty when none is set.
 */
class StopLossContext : OptionalValueSubject<Double>()
