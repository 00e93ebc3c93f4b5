/*
 * Value holder that carries a single Instrument and compares by that instrument.
 */
package unnamed

import com.miralio.android.pa.terminal.data.instrument.Instrument

data class InstrumentSetup(val instrument: Instrument)
