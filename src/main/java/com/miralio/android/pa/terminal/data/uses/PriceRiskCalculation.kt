/*
 * Derives a price distance for risk from an instrument's ATR and its current quote.
 */
package com.miralio.android.pa.terminal.data.uses

import com.miralio.android.pa.terminal.data.indicator.ATRIndicator
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.quote.QuotesProvider
import javax.inject.Inject
import kotlin.math.max
import io.reactivex.Observable

class PriceRiskCalculation @Inject constructor(
    private val atrIndicator: ATRIndicator,
    private val quotesProvider: QuotesProvider) {


    fun priceRiskCalculation(instrument: Instrument, k: Double): Observable<Double> =
        atrIndicator.init(instrument.symbol)
            .flatMap { atr ->
                quotesProvider.online(instrument.symbol).firstOrError()
                    .map {
                        val minSl = instrument.stopLevelValue
                        val spread = it.ask - it.bid
                        // The largest of the minimum stop level, the spread and k times ATR. With
                        // stop level 0.0005, spread 0.0002, k 2 and ATR 0.001, the result is
                        // 0.002.
                        max(minSl, max(spread, k*atr))
                    }
            }.toObservable()
}
