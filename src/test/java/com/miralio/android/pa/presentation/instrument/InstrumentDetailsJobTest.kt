/*
 * Opens EURUSD's details from the main screen and checks three parts against the stub's data. The
 * chart's last candle must close where the stub's last candle does for the same symbol up to now.
 * The sections must be filled in: the specification shows text, the signals show exactly the ids
 * of the stub's EURUSD analytics, and the calendar shows the next EUR or USD event. The contract
 * size must read 100000, and tapping the market-opens view must open a schedule that lists Monday
 * with a full-day range.
 */
package com.miralio.android.pa.presentation.instrument

import backend.BackendStub
import backend.Fmt
import com.miralio.android.pa.presentation.waitFor
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.android.pa.presentation.instrument.chart.InstrumentChartFragment
import com.miralio.android.pa.presentation.instrument.schedule.InstrumentScheduleActivity
import com.miralio.android.pa.domain.model.TradingAnalytics
import com.miralio.android.pa.widget.DelegateRecyclerView
import com.miralio.chart.CandleChart
import com.miralio.trader.watch.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An instrument's details: its chart drawn from the server's candles, its sections, and its trading hours. */
@RunWith(RobolectricTestRunner::class)
class InstrumentDetailsJobTest {

    private val backend = BackendStub.start(tickMillis = 0)

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun theDetailsChartTheCandlesAndListTheTradingHours() {
        SignedInApp.signIn(backend)
        val main = SignedInApp.openMain()
        InstrumentDetailsActivity.start(main, "EURUSD")
        val details = SignedInApp.follow<InstrumentDetailsActivity>(main)
        // The chart is taken from the one InstrumentChartFragment, and single fails if there is
        // none or more than one.
        val chart = details.supportFragmentManager.fragments.filterIsInstance<InstrumentChartFragment>().single()
            .requireView().findViewById<CandleChart>(unnamed.ResourceIds3.chartView)
        backend.waitFor("the candles") { chart.candleDataSet.lastCandle != null }
        val last = backend.state.candles("EURUSD", 60, 0, backend.state.now()).last()
        // The closes are compared as floats within 1e-5, because the stub holds a Double while the
        // chart holds a Float.
        assertEquals((last["close"] as Double).toFloat(), chart.candleDataSet.lastCandle.close, 1e-5f)

        // its sections: the specification, the symbol's analytics and the calendar of its two currencies
        fun section(id: Int) = SignedInApp.texts(details.supportFragmentManager.findFragmentById(id)!!.view)
        // Uses the same string-date lower bound as the calendar test, narrowed to the pair's two
        // currencies.
        val event = backend.state.calendarJson().first { (it["date_utc"] as String) >= Fmt.day(backend.state.now()) && it["currency"] in listOf("EUR", "USD") }
        val articles = backend.state.analyticsJson().filter { it["instrument"] == "EURUSD" }.map { it["id"] }
        // The ids come from the adapter's items, not from drawn rows, so items scrolled off screen
        // still count; only TradingAnalytics items are kept.
        fun signals() = details.supportFragmentManager.findFragmentById(R.id.signalFragment)!!.requireView()
            .findViewById<DelegateRecyclerView>(R.id.listView).adapter.items.filterIsInstance<TradingAnalytics>().map { it.id }
        // The ids are compared as sets, so order and duplicates make no difference; the wait ends
        // only when all three sections match together.
        backend.waitFor("the sections") { section(R.id.specFragment).isNotEmpty() && signals().toSet() == articles.toSet() && event["event"] in section(R.id.calendarFragment) }
        // Only digits are kept, so separators or units in the shown text do not change the
        // comparison.
        assertEquals("100000", details.findViewById<android.widget.TextView>(R.id.contractSizeView).text.filter { it.isDigit() }.toString())

        details.findViewById<android.view.View>(R.id.marketOpensView).performClick()
        val schedule = SignedInApp.texts(SignedInApp.follow<InstrumentScheduleActivity>(details).window.decorView)
        assertTrue(schedule.toString(), schedule.containsAll(listOf("Monday", "00:00 - 23:59")))
    }
}
