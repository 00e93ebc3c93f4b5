/*
 * Streams quotes, either for one symbol or for a cross of two names plus a suffix.
 */
package com.miralio.android.pa.terminal.data.quote

import io.reactivex.Observable

interface QuotesProvider {
    fun cross(bottom: String, top: String, suffix: String): Observable<Quote>
    fun online(symbol: String): Observable<Quote>
}
