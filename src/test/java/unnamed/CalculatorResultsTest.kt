/*
 * Checks what CalculationCombiner and ClosePriceCalculator produce for the calculator screen.
 * calculate() builds a Bundle for a buy of one lot from 1.10020 to 1.10520 by default and combines
 * it with fixed quotes. Tests change the side, volume, close price or account type, then read
 * margin, pip value, spread, swap, commission and profit in GBP. The close-price test feeds
 * ClosePriceCalculator's answer back into calculate() to show each target is met.
 */
package unnamed

import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.quote.Quote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import unnamed.CalculatorViewModel.CalculationCombiner
import unnamed.CalculatorViewModel.ClosePriceCalculator
import unnamed.CalculatorViewModel.CloseType

/**
 * What the calculator screen shows: a GBP account trading EURUSD at 1.10000/1.10020 with leverage 100, EUR→GBP at
 * 0.85 and USD→GBP at 0.8, so one lot is worth 8 GBP a pip (pip = 0.0001 at 5 digits).
 */
class CalculatorResultsTest {

    private val eurusd = TradeFixtures.instrument()
    /**
     * The converter carries the base-to-account pair EURGBP and the quote-to-account pair USDGBP.
     * The expected values use their asks, 0.85 and 0.8.
     */
    private val quotes = CalculatorViewModel.Quotes(
        Quote("EURUSD", 1.10000, 1.10020, 0),
        CalculatorViewModel.Converter(Quote("EURGBP", 0.84, 0.85, 0), Quote("USDGBP", 0.79, 0.8, 0))
    )

    private fun calculate(type: Order.Type = Order.Type.BUY, volume: Double = 1.0, close: Double = 1.10520,
                          accountType: com.miralio.android.pa.domain.model.AccountTypeDetails? = null) =
        CalculationCombiner.apply(
            CalculatorViewModel.Bundle(eurusd, TradeFixtures.account("GBP"), 100, type, volume, 1.10020, close, accountType),
            quotes
        )

    @Test
    fun resultsAreConvertedToTheAccountCurrency() {
        val result = calculate()
        assertEquals(850.0, result.margin, 1e-6)             // 1 000 EUR of margin at 0.85
        assertEquals(8.0, result.pipValue, 1e-6)             // 10 USD a pip at 0.8
        // The spread is (1.10020 − 1.10000) / 0.0001 = 2 pips, worth 2 × 8 = 16 GBP for one lot.
        assertEquals(2.0, result.spreadPt, 1e-9)
        assertEquals(16.0, result.spread, 1e-9)
        assertEquals(400.0, result.profit, 1e-6)             // 50 pips × 10 USD at 0.8
        assertEquals(50.0, result.profitInPoint, 1e-6)
        assertEquals(400.0 / 850.0 * 100, result.profitInPercent, 1e-6)
        assertEquals(0.085, result.volume, 1e-9)             // 100 000 EUR = 85 000 GBP, in millions
        assertEquals("GBP", result.currency)
    }

    @Test
    fun swapTakesTheRateOfTheOrdersSideInPips() {
        // A buy swap of −0.5 pip is −0.5 × 8 = −4 GBP, and a sell swap of 0.2 pip is 1.6 GBP.
        // Rounding to six places removes floating-point noise.
        assertEquals(listOf(-0.5, -4.0), calculate(Order.Type.BUY).let { listOf(it.swapPt, it.swap) }.map { it.roundToScale(6) })
        assertEquals(listOf(0.2, 1.6), calculate(Order.Type.SELL).let { listOf(it.swapPt, it.swap) }.map { it.roundToScale(6) })
    }

    @Test
    fun commissionIsPerLotBeforePerMillionAndAbsentWithoutARate() {
        // 7 per lot × 2 lots = 14. With a per-lot rate of 0, the per-million rate applies: 2 lots
        // are 0.17 million GBP, and 0.17 × 30 = 5.1. A negative per-lot rate with no per-million
        // rate gives no commission.
        assertEquals(14.0, calculate(volume = 2.0, accountType = TradeFixtures.accountType("standard", 7.0, 30.0)).commission!!, 1e-9)
        assertEquals(5.1, calculate(volume = 2.0, accountType = TradeFixtures.accountType("standard", 0.0, 30.0)).commission!!, 1e-9)
        assertNull(calculate(accountType = TradeFixtures.accountType("standard", -1.0, null)).commission)
    }

    @Test
    fun eachCloseTypeGivesAClosePriceThatMeetsItsTarget() {
        val targets = mapOf<CloseType, (CalculationResult) -> Double>(
            CloseType.PROFIT_IN_MONEY to { it.profit }, CloseType.LOSS_IN_MONEY to { -it.profit },
            CloseType.PROFIT_IN_PIPS to { it.profitInPoint }, CloseType.LOSS_IN_PIPS to { -it.profitInPoint },
            CloseType.PROFIT_IN_PERCENT to { it.profitInPercent }, CloseType.LOSS_IN_PERCENT to { -it.profitInPercent }
        )
        for (side in listOf(Order.Type.BUY, Order.Type.SELL)) {
            targets.forEach { (closeType, reached) ->
                val close = ClosePriceCalculator.apply(closeType to 25.0, 1.10020, 0.5, eurusd, 100, side, quotes)
                assertEquals("$side $closeType", 25.0, reached(calculate(side, 0.5, close)), 1e-6)
            }
        }
        assertEquals(1.2, ClosePriceCalculator.apply(CloseType.PRICE to 1.2, 1.1, 1.0, eurusd, 100, Order.Type.BUY, quotes), 0.0)
        // Without a price, PRICE falls back to 1.10020, the quote's ask, which is where a sell
        // closes.
        assertEquals(1.10020, ClosePriceCalculator.apply(CloseType.PRICE to null, 1.1, 1.0, eurusd, 100, Order.Type.SELL, quotes), 0.0)
    }

    @Test
    fun theAccountTypeIsFoundByTheAccountsSlug() {
        val standard = TradeFixtures.accountType("standard")
        val bundle = CalculatorViewModel.BundleFactory.apply(eurusd, TradeFixtures.account(slug = "standard"), 100, Order.Type.BUY,
            1.0, 1.1, 1.2, listOf(TradeFixtures.accountType("pro"), standard))
        // assertSame shows the bundle keeps the very list element whose slug matches the
        // account's. When no slug matches, the bundle gets null.
        assertSame(standard, bundle.accountType)
        assertNull(CalculatorViewModel.BundleFactory.apply(eurusd, TradeFixtures.account(slug = "cent"), 100, Order.Type.BUY,
            1.0, 1.1, 1.2, listOf(standard)).accountType)
    }
}
