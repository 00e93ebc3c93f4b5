package unnamed

/**
 * Which part of the terminal screen is showing: the trading terminal, the analytics, or the
 * asset list.
 */
enum class TerminalState {
    TERMINAL,
    ANALYTICS,
    ASSETS
}
