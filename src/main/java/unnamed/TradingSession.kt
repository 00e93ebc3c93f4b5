package unnamed

/**
 * An instrument's market session at a moment: whether it trades, and the next opening (while
 * closed) or the next break (while open), as InstrumentUtils.checkOpenTime gives them.
 */
data class TradingSession(val isOpen: Boolean, val openTime: Long?, val closeTime: Long?)
