package unnamed

import com.miralio.android.pa.terminal.data.instrument.Instrument

internal object InstrumentSymbolMapper :
    a23<List<Instrument>, List<String>> {

    override fun apply(instruments: List<Instrument>): List<String> {
        // One symbol per instrument, same order and size; duplicates are kept.
        return instruments.map {
            InstrumentUtils.getNormalSymbol(it)
        }
    }
}
