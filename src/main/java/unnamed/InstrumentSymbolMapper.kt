/*
 * Rx map step that turns each instrument into its normal symbol from InstrumentUtils, one symbol
 * per instrument, in the same order.
 */
package unnamed

import com.miralio.android.pa.terminal.data.instrument.Instrument
import io.reactivex.functions.Function

internal object InstrumentSymbolMapper :
    Function<List<Instrument>, List<String>> {

    override fun apply(instruments: List<Instrument>): List<String> {
        return instruments.map {
            InstrumentUtils.getNormalSymbol(it)
        }
    }
}
