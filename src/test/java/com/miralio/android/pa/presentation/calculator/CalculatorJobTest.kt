package com.miralio.android.pa.presentation.calculator

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.android.pa.presentation.instrument.InstrumentDetailsActivity
import com.miralio.android.pa.presentation.waitFor
import com.miralio.trader.watch.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import unnamed.DisplayFormats

/** The calculator opened from an instrument: the margin of the symbol, volume and leverage picked, at the server's price. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp") // room for every leverage the account offers in the dialog's list
class CalculatorJobTest {

    private val backend = BackendStub.start(tickMillis = 0)

    @After
    fun tearDown() = backend.shutdown()

    /** Taps the row of the dialog's list that shows [text]. */
    private fun DialogFragment.pick(list: Int, text: String) {
        val rows = requireView().findViewById<RecyclerView>(list)
        backend.waitFor("the row $text") { (0 until rows.childCount).any { text in SignedInApp.texts(rows.getChildAt(it)) } }
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { text in SignedInApp.texts(it) }.performClick()
        SignedInApp.idle(3)
    }

    private fun CalculatorFragment.enterVolume(volume: String) {
        requireView().findViewById<View>(R.id.volumeView).findViewById<EditText>(R.id.iv_valueView).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.valueView)!!.setText(volume)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        SignedInApp.idle(3)
    }

    @Test
    fun theMarginOfThePickedSymbolVolumeAndLeverage() {
        SignedInApp.signIn(backend)
        val main = SignedInApp.openMain()
        backend.state.setPrice("GBPUSD", 1.25)
        InstrumentDetailsActivity.start(main, "EURUSD")
        val details = SignedInApp.follow<InstrumentDetailsActivity>(main)
        details.findViewById<View>(R.id.tradingCalculatorView).performClick()
        val screen = Robolectric.buildActivity(CalculatorActivity::class.java, shadowOf(details).nextStartedActivity).setup()
        val calculator = screen.get().supportFragmentManager.findFragmentById(R.id.calculatorFragment) as CalculatorFragment
        fun margin() = SignedInApp.texts(calculator.requireView().findViewById(R.id.resultMarginView))
        backend.waitFor("the first result") { margin().size > 1 }

        calculator.requireView().findViewById<View>(R.id.instrumentView).performClick()
        SignedInApp.idle(3)
        calculator.childFragmentManager.fragments.filterIsInstance<DialogFragment>().last().pick(R.id.listView, "GBP/USD")
        // 500 lots is more than the symbol allows: the field keeps its maximum
        calculator.enterVolume("500")
        assertEquals("100.00", calculator.requireView().findViewById<View>(R.id.volumeView).findViewById<EditText>(R.id.iv_valueView).text.toString())
        calculator.enterVolume("2")
        calculator.requireView().findViewById<View>(R.id.leverageView).performClick()
        SignedInApp.idle(3)
        calculator.childFragmentManager.fragments.filterIsInstance<DialogFragment>().last().pick(R.id.list, DisplayFormats.leverageLabel(200, screen.get()).uppercase())

        // 2 lots × 100 000 GBP ÷ 200 at the server's GBPUSD ask, in the account's dollars
        val ask = backend.state.instruments.getValue("GBPUSD").ask
        val expected = DisplayFormats.toMoneyFormatWithCurrency(2 * 100_000 / 200 * ask, "USD")
        backend.waitFor("the margin $expected") { expected in margin() }
        assertTrue(margin().toString(), expected in margin())

        // leaving the calculator closes its trading session's connection (one of those open now; an earlier test's
        // connection may join meanwhile, as the app reads the backend's address at each connect)
        val sockets = backend.state.sessions.toList()
        screen.pause().stop().destroy()
        backend.waitFor("the calculator's connection closed") { !backend.state.sessions.containsAll(sockets) }
    }
}
