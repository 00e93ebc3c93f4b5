package unnamed

/**
 * The terminal screen's current [TerminalState], set by TerminalActivity and read by the order
 * form (the risk hint shows only on TERMINAL).
 */
class TerminalStateContext : OptionalValueSubject<TerminalState>()
