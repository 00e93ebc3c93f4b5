/*
 * Bundles a price alert with its instrument and two streams, points and quote; the adapter row
 * subscribes to points.
 */
package unnamed

import com.miralio.android.pa.domain.model.PriceAlert
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.quote.Quote
import io.reactivex.Observable

data class PriceAlertModel(
        val alert: PriceAlert,
        val instrument: Instrument,
        val points: Observable<Double>,
        val quote: Observable<Quote>)
