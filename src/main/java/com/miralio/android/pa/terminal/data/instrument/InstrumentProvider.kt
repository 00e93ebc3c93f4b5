/*
 * Supplies instruments reactively: the full list as a Single, or one symbol as a Maybe that may
 * complete with no value.
 */
package com.miralio.android.pa.terminal.data.instrument

import io.reactivex.Maybe
import io.reactivex.Single

interface InstrumentProvider {
    fun getInstruments(): Single<List<Instrument>>
    fun getInstrument(symbol: String): Maybe<Instrument>
}
