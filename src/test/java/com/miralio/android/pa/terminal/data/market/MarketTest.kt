/*
 * Checks Market's arithmetic with fixed in-memory providers. The mutable instrument and quote
 * fields are read by the provider objects on every call, so a test can reassign them before
 * calling Market. Bounds are compared within one five-digit step, and margins and profits are read
 * with blockingFirst. The pending-order rejection is read through a TestObserver instead.
 */
package com.miralio.android.pa.terminal.data.market

import android.app.Application
import com.miralio.android.pa.terminal.data.account.Account
import com.miralio.android.pa.terminal.data.account.AccountProvider
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import com.miralio.android.pa.terminal.data.leverage.LeverageProvider
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.order.OrderProvider
import com.miralio.android.pa.terminal.data.quote.Quote
import com.miralio.android.pa.terminal.data.quote.QuotesProvider
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.TradeFixtures

/**
 * Market's order arithmetic (bounds for SL/TP, margin of a volume and of hedged orders, converted profit), fed by
 * in-memory providers: a GBP account, EURUSD quoted 1.10000/1.10010, EUR→GBP at 0.85 and USD→GBP at 0.8.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MarketTest {

    private var instrument = TradeFixtures.instrument()
    private var quote = Quote("EURUSD", 1.10000, 1.10010, 0)
    /**
     * Only these two pairs can be converted. getValue throws NoSuchElementException for any other
     * pair that a Market call passes to cross().
     */
    private val crossAsk = mapOf("EURGBP" to 0.85, "USDGBP" to 0.8)

    /**
     * Order events never arrive here, because the dynamic proxy answers every OrderProvider call
     * with an Observable that never emits.
     */
    private val market = Market(
        object : QuotesProvider {
            // The cross rate is carried in the ask with a zero bid, so the 0.85 and 0.8 in the
            // expected values come from this ask.
            override fun cross(bottom: String, top: String, suffix: String) =
                Observable.just(Quote(bottom + top, 0.0, crossAsk.getValue(bottom + top), 0))
            override fun online(symbol: String) = Observable.just(quote)
        },
        object : InstrumentProvider {
            override fun getInstruments(): Single<List<Instrument>> = Single.just(listOf(instrument))
            override fun getInstrument(symbol: String): Maybe<Instrument> = Maybe.just(instrument)
        },
        object : AccountProvider {
            override fun listen() = Observable.just(Account("1", "1001", true, 1000.0, 50.0, "GBP", 100))
        },
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(OrderProvider::class.java)) { _, _, _ -> Observable.never<Any>() } as OrderProvider,
        TradeFixtures.account("GBP"),
        object : LeverageProvider {
            // Every symbol gets leverage 200, so the 0.5 lot in volumeMargin is divided by 200.
            override fun getLeverage(symbol: String) = 200
        }
    )

    @Test
    fun boundsKeepTheStopLevelOrTheSpreadWhicheverIsWider() {
        // A stop level of 30 points at five digits is 0.00030, wider than the 0.00010 spread, so
        // each edge is its price ± 0.00030. The ask 1.10010 gives 1.09980 and 1.10040, and the bid
        // 1.10000 gives 1.09970 and 1.10030.
        instrument = instrument.copy(stopLevel = 30)
        val byStopLevel = market.calculateBounds("EURUSD", quote)
        assertBounds(PriceBounds(1.09980, 1.10040, 1.09970, 1.10030), byStopLevel)

        // A 0.00050 spread is wider than the stop level, so each edge moves by 0.00050: the ask
        // 1.10050 gives 1.10000 to 1.10100.
        val bySpread = market.calculateBounds("EURUSD", Quote("EURUSD", 1.10000, 1.10050, 0))
        assertBounds(PriceBounds(1.10000, 1.10100, 1.09950, 1.10050), bySpread)

        // With a pending price, all four edges centre on 1.20000 and use the 0.00030 stop level,
        // since the spread is only 0.00010.
        val aroundPendingPrice = market.calculateBounds("EURUSD", quote, 1.20000)
        assertBounds(PriceBounds(1.19970, 1.20030, 1.19970, 1.20030), aroundPendingPrice)
    }

    @Test
    fun volumeMarginUsesTheSymbolsLeverageAndTheBaseCurrencyRate() {
        // 0.5 lot × 100 000 / 200 = 250 EUR, at 0.85 GBP each.
        assertEquals(212.5, market.volumeMargin("EURUSD", Observable.just(0.5)).blockingFirst(), 1e-6)
    }

    @Test
    fun hedgedOrdersPayTheHedgedMarginOnTheCoveredPart() {
        instrument = instrument.copy(initialMarginRateBuy = 1.0, initialMarginRateSell = 0.5)
        val orders = listOf(
            TradeFixtures.order(Order.Type.BUY, 1.1, 3.0),
            TradeFixtures.order(Order.Type.SELL, 1.1, 1.0)
        )
        // Covered 1 lot: 50 000 / 100 × mean rate 0.75 = 375; uncovered 2 buy lots: 200 000 / 100 × 1.0 = 2000.
        assertEquals(2375.0, market.orderMarginHedge(orders).blockingFirst(), 1e-6)

        // A pending BuyLimit in the list makes the stream end with IllegalArgumentException
        // instead of a value.
        val withPending = orders + TradeFixtures.order(Order.Type.BuyLimit, 1.0, 1.0)
        market.orderMarginHedge(withPending).test().assertError(IllegalArgumentException::class.java)
    }

    @Test
    fun orderProfitIsConvertedWithTheQuoteCurrencyRate() {
        // The quote is reassigned before the call, because online() returns whatever quote holds
        // at that moment.
        quote = Quote("EURUSD", 1.10100, 1.10120, 0)
        // Buy 1 lot from 1.10000, closed at the bid 1.10100: 100 USD, at 0.8 GBP each.
        assertEquals(80.0, market.orderProfit(TradeFixtures.order(Order.Type.BUY, 1.1, 1.0)).blockingFirst(), 1e-6)
    }

    /**
     * The check a ≤ e + 1e-9 and a > e − 1.1e-5 allows one 0.00001 step downward plus
     * floating-point error, and nothing above.
     */
    private fun assertBounds(expected: PriceBounds, actual: PriceBounds) {
        // Bounds are cut down to the instrument's 5 digits, so they may sit one digit below the exact value.
        listOf(expected.askLow to actual.askLow, expected.askHigh to actual.askHigh,
            expected.bidLow to actual.bidLow, expected.bidHigh to actual.bidHigh)
            .forEach { (e, a) -> assertTrue("$expected != $actual", a <= e + 1e-9 && a > e - 1.1e-5) }
    }
}
