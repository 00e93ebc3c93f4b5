package unnamed

/**
 * The terminal's list of instruments, filtered by the search [query] it shows.
 */
interface InstrumentsView : ErrorView {
    fun showInstruments(instruments: List<RxInstrument>, query: String)
}
