/*
 * Loads the instrument list once through BaseProvider and serves it either filtered to tradable
 * instruments or looked up by symbol. Both public methods build on the same cached Single, so the
 * request is sent only on the first subscription.
 */
package com.miralio.android.pa.terminal.data.instrument

import com.miralio.android.pa.terminal.data.base.BaseProvider
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import io.reactivex.Maybe
import io.reactivex.Single

class WSInstrumentProvider @Inject constructor(baseProvider: BaseProvider) : InstrumentProvider {

    /**
     * cache() replays the first result, an error included, to every later subscriber; the request
     * is never sent again.
     */
    private val instruments: Single<List<Instrument>> = baseProvider
        .execute<List<Instrument>>(
            request = BaseProvider.WSRequest(
                type = "GetInstruments"
            ),
            type = object : TypeToken<List<Instrument>>() {}.type
        )
        .cache()

    /**
     * For example, calcMode 2 with tradeMode 4 passes, while calcMode 1 or tradeMode 3 is dropped.
     */
    private val availableFilter: (Instrument) -> Boolean = {
        val availableCalcModes = listOf(0, 2, 5)
        it.calcMode in availableCalcModes && it.tradeMode == 4
    }

    override fun getInstruments(): Single<List<Instrument>> {
        return instruments
            .map { safeInstruments -> safeInstruments.filter(availableFilter) }
    }

    /**
     * Searches the unfiltered list, so symbols that getInstruments hides are still found; no match
     * gives an empty Maybe.
     */
    override fun getInstrument(symbol: String): Maybe<Instrument> {
        return instruments
            .flatMapMaybe { safeInstruments ->
                Maybe.fromCallable { safeInstruments.firstOrNull { it.symbol == symbol } }
            }
    }
}
