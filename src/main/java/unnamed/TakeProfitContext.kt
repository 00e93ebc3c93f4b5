package unnamed

/**
 * The take-profit level being entered in the terminal; empty when none is set.
 */
class TakeProfitContext : OptionalValueSubject<Double>()
