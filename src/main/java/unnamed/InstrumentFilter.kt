/*
 * Rx map step that cuts an instrument list down to the entries that AssetFilter.AllAssets accepts,
 * before symbols are taken from them.
 */
package unnamed

import unnamed.SymbolCatalog.AssetFilter
import com.miralio.android.pa.terminal.data.instrument.Instrument
import io.reactivex.functions.Function

internal object InstrumentFilter :
    Function<List<Instrument>, List<Instrument>> {

    override fun apply(instruments: List<Instrument>): List<Instrument> {
        val filtered = mutableListOf<Instrument>()
        // The input order is kept, and an empty input gives an empty list.
        instruments.forEach {
            val isAllow = AssetFilter
                .AllAssets
                .filter(it)
            if (isAllow) {
                filtered += it
            }
        }
        return filtered
    }
}
