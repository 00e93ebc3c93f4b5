/*
 * Implements CandleProvider with fixed empty results for both historical candle queries. Each
 * created flow streams candles from the shared CandlesContext listener, turning an absent value
 * into an empty list, and its control methods do nothing.
 */
package unnamed

import com.miralio.android.pa.terminal.data.candles.Candle
import com.miralio.android.pa.terminal.data.candles.CandleProvider
import javax.inject.Inject
import io.reactivex.Single

internal class CandleProviderImpl @Inject constructor(private val candlesContext: CandlesContext): CandleProvider {

    override fun candles(symbol: String, group: Int, to: Long, count: Int) = Single.just(emptyList<Candle>())
    override fun createFlow(symbol: String, group: Int) = object: CandleProvider.Flow {

        override val symbol = symbol

        override fun listen() = candlesContext.listener().map { it.orNull() ?: emptyList() }
        override fun candles(time: Long) {}
        override fun online() {}
        override fun destroy() {}
    }

    override fun candles(symbol: String, group: Int, from: Long, to: Long) = Single.just(emptyList<Candle>())
}
