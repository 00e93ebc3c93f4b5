/*
 * Bundles an instrument with live streams of its price, change, candles, alert flag and favorite
 * flag.
 */
package unnamed

import com.miralio.android.pa.terminal.data.candles.Candle
import com.miralio.android.pa.terminal.data.instrument.Instrument
import io.reactivex.Observable

data class WatchListItem(
    val instrument: Instrument,
    val price: Observable<Double>,
    val change: Observable<Double>,
    val candles: Observable<List<Candle>>,
    val alerts: Observable<Boolean>,
    val favorite: Observable<Boolean>
) {
    /**
     * Only the instrument symbol counts, so two items with the same symbol but different streams
     * are equal and share a hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as WatchListItem
        return instrument.symbol == other.instrument.symbol
    }

    override fun hashCode(): Int = instrument.symbol.hashCode()
}
