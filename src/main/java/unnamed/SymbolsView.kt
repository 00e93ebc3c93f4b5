package unnamed

import com.miralio.android.pa.terminal.data.instrument.Instrument

/**
 * The terminal's symbol panel: the user's symbols (with an open-orders mark), the selected one,
 * and the switch to the asset list for adding a symbol.
 */
interface SymbolsView : ErrorView {

    fun showSymbols(items: List<SymbolModel>)

    /**
     * Null: no symbol selected.
     */
    fun setSelectedSymbol(symbol: String?)

    /**
     * Adding a symbol: the instruments to pick from.
     */
    fun showInstruments(instruments: List<Instrument>)
}
