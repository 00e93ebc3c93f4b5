/*
 * Immutable bundle of one trade calculation's outputs: margin, spread, swap, pip value and profit
 * in money, points and percent. It also holds the prices, leverage, lots, conversion rates,
 * instrument and quote used.
 */
package unnamed

import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.quote.Quote

data class CalculationResult(
    val margin: Double,
    val spreadPt: Double,
    val spread: Double,
    val swapPt: Double,
    val swap: Double,
    val volume: Double,
    val instrument: Instrument,
    val pipValue: Double,
    val profit: Double,
    val profitInPoint: Double,
    val profitInPercent: Double,
    val openPrice: Double,
    val closePrice: Double,
    val leverage: Long,
    val lots: Double,
    val conversionBaseQuote: Double,
    val conversionQuoteQuote: Double,
    val quote: Quote,
    val commission: Double?,
    val commissionPerLot: Double?,
    val commissionPerVolume: Double?,
    val currency: String
)
