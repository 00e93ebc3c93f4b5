/*
 * Checks the keyboard's calculators on one fixed trade: the model's figures, the mappers from
 * pips, money or percent to a price, the default stop distances, and which quote side or bound
 * each case reads.
 */
package unnamed

import com.miralio.android.pa.terminal.data.market.PriceBounds
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.quote.Quote
import org.junit.Assert.assertEquals
import org.junit.Test
import unnamed.TakeProfitKeyboard.TakeProfitBundle
import unnamed.TakeProfitKeyboard.TpSlType

/**
 * The TP/SL keyboard's values: 0.5 lot of EURUSD opened at 1.10000, USD→account rate 0.8, so a pip (0.0001) is worth 4.
 */
class TakeProfitKeyboardRulesTest {

    private val eurusd = TradeFixtures.instrument()

    private fun bundle(type: Order.Type, kind: TpSlType = TpSlType.TP) = TakeProfitBundle(kind, null, eurusd, type, 1.1, 0.5, 0.0)

    private fun model(type: Order.Type, price: Double) =
        KeyboardModelFactory(bundle(type), 100.0).apply(price, 123.456, 1.1010, 1.1, 0.8)

    @Test
    fun modelShowsProfitAndItsExtremesInTheAccountCurrency() {
        val buy = model(Order.Type.BUY, 1.1040)
        // The buy gains (1.1040 − 1.1) × 50 000 × 0.8 = 160 at the price and 40 at the bound
        // 1.1010. Its extremes match a price of 100, the factory's 100.0, which gives 98.9 × 40
        // 000 = 3 956 000, and a price of 0, which gives −1.1 × 40 000 = −44 000. The margin
        // 123.456 shows as 123.46.
        assertEquals(listOf(160.0, 40.0, 123.46, 3_956_000.0, -44_000.0),
            listOf(buy.profit, buy.boundProfit, buy.margin, buy.maxProfit, buy.maxLoss))
        assertEquals(4.0, buy.pointProfit, 1e-9)

        val sell = model(Order.Type.SELL, 1.1040)
        assertEquals(listOf(-160.0, 44_000.0, -3_956_000.0), listOf(sell.profit, sell.maxProfit, sell.maxLoss))
    }

    @Test
    fun pipsMoneyAndPercentBecomeThePriceThatShowsThatProfit() {
        for (type in listOf(Order.Type.BUY, Order.Type.SELL)) {
            val fromPips = PointToPriceMapper(bundle(type)).apply(40.0, 1.1)
            val fromMoney = ProfitToPriceMapper(bundle(type)).apply(160.0, 1.1, 4.0)
            val fromPercent = PercentToPriceMapper(bundle(type)).apply(50.0, 320.0, 1.1, 4.0)
            // Each mapper is tried as a round trip through the model: 40 pips at 4 a pip, 160 in
            // money, and 50 % of 320 all come to 160.
            listOf(fromPips, fromMoney, fromPercent).forEach { assertEquals("$type", 160.0, model(type, it).profit, 1e-6) }
        }
    }

    @Test
    fun defaultTakeProfitSitsInsideTheRiskAndStopLossBeyondIt() {
        val risk = 0.0050
        // TP lands at 90 % of the risk from the open (1.1 + 0.0045) and SL at 110 % (1.1 −
        // 0.0055), mirrored for a sell.
        assertEquals(1.1045, OpenPriceRiskMapper(bundle(Order.Type.BUY, TpSlType.TP)).apply(1.1, risk), 1e-9)
        assertEquals(1.0945, OpenPriceRiskMapper(bundle(Order.Type.BUY, TpSlType.SL)).apply(1.1, risk), 1e-9)
        assertEquals(1.0955, OpenPriceRiskMapper(bundle(Order.Type.SELL, TpSlType.TP)).apply(1.1, risk), 1e-9)
        assertEquals(1.1055, OpenPriceRiskMapper(bundle(Order.Type.SELL, TpSlType.SL)).apply(1.1, risk), 1e-9)
    }

    @Test
    fun openPriceAndBoundFollowTheOrderAndTheKeyboard() {
        val quote = Quote("EURUSD", 1.1000, 1.1002, 0)
        assertEquals(listOf(1.1002, 1.1000), listOf(Order.Type.BUY, Order.Type.SELL).map { QuoteToPriceMapper(bundle(it)).apply(quote) })
        val bounds = PriceBounds(askLow = 1.0, askHigh = 2.0, bidLow = 3.0, bidHigh = 4.0)
        // A buy's TP and SL read the bid's high and low, and a sell's TP and SL read the ask's low
        // and high; the distinct values 1 to 4 show which field each case takes.
        assertEquals(listOf(4.0, 3.0, 1.0, 2.0), listOf(
            PriceBoundMapper(bundle(Order.Type.BUY, TpSlType.TP)), PriceBoundMapper(bundle(Order.Type.BUY, TpSlType.SL)),
            PriceBoundMapper(bundle(Order.Type.SELL, TpSlType.TP)), PriceBoundMapper(bundle(Order.Type.SELL, TpSlType.SL))
        ).map { it.apply(bounds) })
    }
}
