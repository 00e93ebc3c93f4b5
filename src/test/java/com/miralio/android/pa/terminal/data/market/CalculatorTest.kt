/*
 * Checks Calculator's profit, margin and close-price formulas, the quote side Quote picks for each
 * order type, and the edge PriceBounds returns for each order type. Every expected value is
 * computed by hand from the fixture instrument, so a changed formula shows as a plain mismatch.
 */
package com.miralio.android.pa.terminal.data.market

import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.quote.Quote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import unnamed.TradeFixtures

/** The trade arithmetic behind the calculator and the order controls: profit, margin, close price, quote sides, bounds. */
class CalculatorTest {

    private val eurusd = TradeFixtures.instrument()

    @Test
    fun profitIsThePriceMoveTimesContractAndLotsSignedByTheSide() {
        // A 0.0010 move on 1 lot of the fixture's 100 000 contract is 100. A SellLimit counts as a
        // sell, so the same rise on 0.5 lot is −50.
        assertEquals(100.0, Calculator.calcProfit(Order.Type.BUY, 1.1000, 1.1010, 1.0, eurusd), 1e-6)
        assertEquals(-50.0, Calculator.calcProfit(Order.Type.SellLimit, 1.1000, 1.1010, 0.5, eurusd), 1e-6)
        // An open buy is valued at the bid it would close at.
        val order = TradeFixtures.order(Order.Type.BUY, price = 1.1000, volume = 2.0)
        // The bid 1.1002 minus 1.1000 is 0.0002, and 0.0002 × 100 000 × 2 lots gives 40. The ask
        // 1.1005 plays no part.
        assertEquals(40.0, Calculator.calcProfit(order, eurusd, Quote("EURUSD", 1.1002, 1.1005, 0)), 1e-6)
    }

    @Test
    fun marginFollowsTheCalcModeAtTheBuyRate() {
        val quote = Quote("X", 50.0, 50.5, 0)
        val forex = eurusd.copy(initialMarginRateBuy = 2.0, initialMarginRateSell = 9.0)
        // In forex mode, 1 lot × 100 000 / leverage 100 × the buy rate 2.0 gives 2000, and the
        // sell rate 9.0 is ignored. Modes 2 and 5 follow other formulas, and mode 1 has none, so
        // it throws.
        assertEquals(2000.0, Calculator.calculateMargin(forex, 1.0, 100, quote), 1e-6)
        assertEquals(1000.0, Calculator.calculateMargin(eurusd.copy(calcMode = 2, contractSize = 10), 2.0, 100, quote), 1e-6)
        assertEquals(5000.0, Calculator.calculateMargin(eurusd.copy(calcMode = 5, contractSize = 1000), 5.0, 100, quote), 1e-6)
        assertThrows(IllegalStateException::class.java) { Calculator.calculateMargin(eurusd.copy(calcMode = 1), 1.0, 100, quote) }
    }

    @Test
    fun closePriceForAMoneyTargetGivesThatProfitBack() {
        // The target 30 over the rate 1.5 is 20, and 20 / (0.5 × 100 000) is 0.0004. A sell gains
        // as the price falls, so 1.1000 − 0.0004 = 1.0996.
        val close = Calculator.calculateClosePrice(1.1000, Order.Type.SELL, 30.0, 0.5, eurusd, 1.5)
        assertEquals(1.0996, close, 1e-9)
        assertEquals(30.0, Calculator.calcProfit(Order.Type.SELL, 1.1000, close, 0.5, eurusd) * 1.5, 1e-6)
    }

    @Test
    fun ordersOpenOnOneSideOfTheQuoteAndCloseOnTheOther() {
        val quote = Quote("EURUSD", 1.1000, 1.1002, 0)
        // Buy-side types open at the ask 1.1002 and close at the bid 1.1000, and sell-side types
        // do the reverse. Balance has no side, so it throws.
        assertEquals(listOf(1.1002, 1.1000), listOf(quote.getOpenPrice(Order.Type.BuyStop), quote.getClosePrice(Order.Type.BUY)))
        assertEquals(listOf(1.1000, 1.1002), listOf(quote.getOpenPrice(Order.Type.SELL), quote.getClosePrice(Order.Type.SellLimit)))
        assertThrows(IllegalStateException::class.java) { quote.getOpenPrice(Order.Type.Balance) }
    }

    @Test
    fun boundsAreTheEdgesAnOrderMayNotCross() {
        val bounds = PriceBounds(askLow = 1.0, askHigh = 2.0, bidLow = 3.0, bidHigh = 4.0)
        // Buys close at the bid, so their SL and TP bounds are bidLow 3 and bidHigh 4. Sells close
        // at the ask, so they use askHigh 2 and askLow 1.
        assertEquals(listOf(3.0, 4.0), listOf(bounds.closeBoundSL(Order.Type.BUY), bounds.closeBoundTP(Order.Type.BuyLimit)))
        assertEquals(listOf(2.0, 1.0), listOf(bounds.closeBoundSL(Order.Type.SellStop), bounds.closeBoundTP(Order.Type.SELL)))
        // BuyStop takes askHigh and BuyLimit askLow, while SellStop takes bidLow and SellLimit
        // bidHigh, giving 2, 1, 3, 4 from the bounds above.
        assertEquals(listOf(2.0, 1.0, 3.0, 4.0),
            listOf(Order.Type.BuyStop, Order.Type.BuyLimit, Order.Type.SellStop, Order.Type.SellLimit).map { bounds.openBound(it) })
    }
}
