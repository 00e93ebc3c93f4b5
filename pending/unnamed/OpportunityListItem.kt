package unnamed

import com.miralio.android.pa.domain.model.Period
import com.miralio.android.pa.terminal.data.candles.Candle
import com.miralio.android.pa.terminal.data.instrument.Instrument

/**
 * Groups one instrument's price, change and candles for one period.
 */
data class OpportunityListItem(
        val period: Period,
        val instrument: Instrument,
        val price: m03<Double>,
        val change: m03<Double>,
        val candles: m03<List<Candle>>
)
