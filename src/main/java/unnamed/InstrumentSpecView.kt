package unnamed

import com.miralio.android.pa.terminal.data.instrument.Instrument

/**
 * The screen of an instrument's specification.
 */
interface InstrumentSpecView : ErrorView {
    fun showInstrument(instrument: Instrument)
}
