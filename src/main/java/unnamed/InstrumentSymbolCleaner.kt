/*
 * Maps an instrument to a copy whose symbol has clearIndex applied, for use in Rx map calls.
 */
package unnamed

import com.miralio.android.pa.terminal.data.instrument.Instrument
import io.reactivex.functions.Function

object InstrumentSymbolCleaner : Function<Instrument, Instrument> {
    override fun apply(instrument: Instrument) =
            instrument.copy(symbol = instrument.symbol.clearIndex())
}
