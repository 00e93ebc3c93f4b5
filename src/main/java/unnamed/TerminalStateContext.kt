package unnamed

import javax.inject.Inject

/**
 * The terminal screen's current [TerminalState], set by TerminalActivity and read by the order
 * form (the risk hint shows only on TERMINAL). It starts at TERMINAL, the screen's first state.
 */
@TradingSessionScope
class TerminalStateContext @Inject constructor() : OptionalValueSubject<TerminalState>() {
    init {
        setValue(TerminalState.TERMINAL)
    }
}
