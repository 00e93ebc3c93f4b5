/*
 * Checks the text the order screens produce: plain price and value formatters, four formatters
 * that follow an instrument's digits, money, profit and volume formats, and spread display. Each
 * case pins one rounding, cutting or grouping rule with a concrete number.
 */
package com.miralio.android.pa.terminal.order.control

import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.quote.Quote
import org.junit.Assert.assertEquals
import org.junit.Test
import unnamed.DigitsPriceFormatter
import unnamed.DisplayFormats
import unnamed.PendingPriceKeyboard
import unnamed.TakeProfitKeyboard
import unnamed.TradeFixtures
import unnamed.toMoneyFormat
import unnamed.toProfitFormat
import unnamed.toTradingVolumeFormat

/** The texts the order controls, keyboards and order rows show for prices, money, spreads and volumes. */
class OrderFormatsTest {

    private val usdjpy = TradeFixtures.instrument("USDJPY", digits = 3)

    @Test
    fun plainPriceTextHasFiveDecimalsCutToSevenCharacters() {
        // Five decimals with rounding give 1.23457. 1234.56789 keeps five decimals but is cut to
        // seven characters, 1234.56, and −0.12346 loses its last digit the same way.
        assertEquals("1.23457", PriceFormatter(1.2345678))
        assertEquals("1234.56", ValueFormatter(1234.56789))
        assertEquals("-0.1234", PriceFormatter(-0.123456))
    }

    @Test
    fun instrumentPricesShowTheInstrumentsDigits() {
        val keyboardBundle = TakeProfitKeyboard.TakeProfitBundle(TakeProfitKeyboard.TpSlType.TP, null, usdjpy, Order.Type.BUY, null, 1.0, 0.0)
        listOf(
            InstrumentValueFormatter(usdjpy), InstrumentValueFormatterAlt(usdjpy), DigitsPriceFormatter(keyboardBundle),
            PendingPriceKeyboard.PriceFormatter(PendingPriceKeyboard.PriceBundle(usdjpy, 0.0))
        ).forEach { assertEquals("109.124", it(109.1236)) }
    }

    @Test
    fun moneyGroupsThousandsWithTwoDecimalsOrEightForBitcoin() {
        assertEquals("1,234,567.89 USD", DisplayFormats.toMoneyFormatWithCurrency(1234567.891, "USD"))
        // The "btc" currency switches to eight decimals, cutting 0.000123451 to 0.00012345. Zero
        // profit still gets a plus sign, and volume shows no trailing zero.
        assertEquals("0.00012345", 0.000123451.toMoneyFormat("btc"))
        assertEquals("+0.00", 0.0.toProfitFormat())
        assertEquals("-1,234.50", (-1234.5).toProfitFormat())
        assertEquals("1,234.5", 1234.5.toTradingVolumeFormat())
    }

    @Test
    fun spreadIsShownInPipsOrInPriceForCustomUnits() {
        // 0.00012 is 12 points at five digits, shown as 1.2. Gold's 0.35 is shown as the price
        // difference itself.
        assertEquals("1.2", DisplayFormats.getSpreadFormatted(Quote("EURUSD", 1.10000, 1.10012, 0), TradeFixtures.instrument()))
        val gold = TradeFixtures.instrument("XAUUSD", digits = 2)
        assertEquals("0.35", DisplayFormats.getSpreadFormatted(Quote("XAUUSD", 1800.00, 1800.35, 0), gold))
    }
}
