package unnamed

import javax.inject.Inject

/**
 * The terminal screen's current [TerminalState], set by TerminalActivity and read by the order
 * form (the risk hint shows only on TERMINAL).
 */
@TradingSessionScope
class TerminalStateContext @Inject constructor() : OptionalValueSubject<TerminalState>()
