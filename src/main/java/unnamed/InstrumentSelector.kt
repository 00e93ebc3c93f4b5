package unnamed

import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import javax.inject.Inject

/**
 * Opens the terminal on the instrument last chosen (AppSettings2.terminalSelectedInstrument, kept
 * without its lower-case index letters): built with the terminal screen, it selects that instrument
 * of the account when no instrument is selected yet. A symbol passed to the terminal keeps its
 * selection.
 */
class InstrumentSelector @Inject constructor(
    instrumentContext: InstrumentContext,
    instrumentProvider: InstrumentProvider,
    userConfig: AppSettings2
) {
    init {
        val saved = userConfig.terminalSelectedInstrument
        if (saved != null && !instrumentContext.hasValue()) {
            instrumentProvider.getInstruments()
                .map { instruments -> instruments.filter { it.symbol.clearIndex() == saved } }
                .filter { it.isNotEmpty() }
                .applySchedulers()
                .subscribe({ if (!instrumentContext.hasValue()) instrumentContext.setValue(it.first()) }, {})
        }
    }
}
