package unnamed

import com.miralio.android.pa.terminal.data.instrument.Instrument
import javax.inject.Inject

/**
 * The instrument selected in the terminal. The chart, the order panel and the lists follow it.
 */
class InstrumentContext @Inject constructor() : OptionalValueSubject<Instrument>()
