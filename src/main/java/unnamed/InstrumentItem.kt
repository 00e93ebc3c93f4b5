package unnamed

/**
 * An instrument of the watchlist picker; [checked] when it is in the watchlist.
 */
data class InstrumentItem(val symbol: String, var checked: Boolean)
