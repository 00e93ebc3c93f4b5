package com.miralio.android.pa.presentation.instrument

import backend.BackendStub
import com.miralio.android.pa.presentation.waitFor
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.android.pa.presentation.instrument.chart.InstrumentChartFragment
import com.miralio.android.pa.presentation.instrument.schedule.InstrumentScheduleActivity
import com.miralio.chart.CandleChart
import com.miralio.trader.watch.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An instrument's details: its chart drawn from the server's candles, and its trading hours. */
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
        val chart = details.supportFragmentManager.fragments.filterIsInstance<InstrumentChartFragment>().single()
            .requireView().findViewById<CandleChart>(unnamed.ResourceIds3.chartView)
        backend.waitFor("the candles") { chart.candleDataSet.lastCandle != null }
        val last = backend.state.candles("EURUSD", 60, 0, backend.state.now()).last()
        assertEquals((last["close"] as Double).toFloat(), chart.candleDataSet.lastCandle.close, 1e-5f)

        details.findViewById<android.view.View>(R.id.marketOpensView).performClick()
        val schedule = SignedInApp.texts(SignedInApp.follow<InstrumentScheduleActivity>(details).window.decorView)
        assertTrue(schedule.toString(), schedule.containsAll(listOf("Monday", "00:00 - 23:59")))
    }
}
