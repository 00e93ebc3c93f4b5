/*
 * Holds one opportunity-list row: a period and instrument with live streams of price, change and
 * candles.
 */
package unnamed

import com.miralio.android.pa.domain.model.Period
import com.miralio.android.pa.terminal.data.candles.Candle
import com.miralio.android.pa.terminal.data.instrument.Instrument
import io.reactivex.Observable

data class OpportunityListItem(
        val period: Period,
        val instrument: Instrument,
        val price: Observable<Double>,
        val change: Observable<Double>,
        val candles: Observable<List<Candle>>
)
