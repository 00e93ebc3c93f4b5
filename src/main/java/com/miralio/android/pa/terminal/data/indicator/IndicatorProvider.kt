/*
 * Contract for per-symbol indicator state: a last cached value plus a live stream.
 */
package com.miralio.android.pa.terminal.data.indicator

import io.reactivex.Observable

interface IndicatorProvider {
    fun getCachedState(symbol: String): State?
    fun getState(symbol: String): Observable<State>
}
