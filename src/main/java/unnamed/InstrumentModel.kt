package unnamed

/**
 * An instrument of the watchlist, by its symbol.
 */
data class InstrumentModel(val name: String)
