package com.miralio.android.pa.terminal.data.instrument

import unnamed.Observable
import unnamed.Single

interface InstrumentProvider {
    fun getInstruments(): Single<List<Instrument>>
    /**
     * Returns an Observable, unlike getInstruments, so one symbol may emit more than once.
     */
    fun getInstrument(symbol: String): Observable<Instrument>
}
