package com.miralio.android.pa.terminal

import android.content.DialogInterface
import android.graphics.Canvas
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import backend.BackendState
import backend.BackendStub
import backend.SeedData
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.android.pa.presentation.analytics.watchlist.list.WatchListFragment
import com.miralio.android.pa.presentation.waitFor
import com.miralio.android.pa.terminal.layer.LayerActivity
import com.miralio.android.pa.terminal.order.edit.EditOrderActivity
import com.miralio.android.pa.terminal.terminal.TerminalActivity
import com.miralio.chart.CandleChart
import com.miralio.trader.watch.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.miralio.android.pa.presentation.onboarding.AskTutorialActivity
import unnamed.DisplayFormats
import unnamed.FilteredAccountsDialog
import unnamed.OhlcBarRenderer
import unnamed.StubOrderProvider
import unnamed.TerminalTutorialFragment
import kotlin.math.abs

/** The trading terminal, opened as a user opens it: main screen, a watch-list row, the account picker, the demo account. */
@RunWith(RobolectricTestRunner::class)
class TerminalJobTest {

    // quotes keep coming (the order form waits on the main thread for one), further apart than the 200 ms its margin
    // waits for the quotes to settle
    private val backend = BackendStub.start(tickMillis = 500).apply {
        // every market open, whatever the day and hour the test runs at (USTEC's index hours end at 22:00 UTC)
        synchronized(state) { state.instruments.values.forEach { it.schedule = SeedData.schedules.getValue("crypto") } }
    }

    // the session's socket closes with its test, as SignedInApp.beforeSignIn would close it only at the next sign-in:
    // left running while Robolectric sets up the next test, it may reach the framework while no application is there
    @After
    fun tearDown() {
        (RuntimeEnvironment.getApplication() as TraderApp).releaseTerminalInjector()
        backend.shutdown()
    }

    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /** The rows [list] shows (laid out as on a phone's screen). */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun row(lists: List<RecyclerView>, text: String): View? = lists.flatMap { rows(it) }.firstOrNull { text in SignedInApp.texts(it) }

    /** The windows on screen (activities, dialogs, popups), the newest last. */
    private fun windows(): List<View> {
        val wm = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST") val names = wm.javaClass.getMethod("getViewRootNames").invoke(wm) as Array<String>
        return names.map { wm.javaClass.getMethod("getRootView", String::class.java).invoke(wm, it) as View }
    }

    private fun View.tap() { performClick(); SignedInApp.idle(3) }

    /** Types [text] on the open keypad over what it holds, then leaves it (Back). */
    private fun keypad(text: String) {
        val keys = windows().last { it.findViewById<View>(R.id.num0) != null }
        val edit = keys.findViewById<EditText>(R.id.editView).apply { setSelection(length()) }
        while (edit.text.isNotEmpty()) keys.findViewById<View>(R.id.eraseView).performClick()
        val digits = listOf(R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9)
        for (c in text) keys.findViewById<View>(if (c == '.') R.id.dot else digits[c - '0']).performClick()
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) keys.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
        SignedInApp.idle(3)
    }

    /** Confirms the dialog on screen. */
    private fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).tap()

    private val demo get() = synchronized(backend.state) { backend.state.accounts.values.first { !it.isReal } }

    private lateinit var entry: TerminalEntryActivity

    /** Opens the terminal on the watch list's row [symbol] (as the list writes it). */
    private fun openTerminal(symbol: String = "USTEC"): TerminalActivity {
        SignedInApp.signIn(backend)
        val main = SignedInApp.openMain()
        val watchList = all(main.supportFragmentManager).filterIsInstance<WatchListFragment>().first { it.view != null }
        val symbols = listOf(watchList.requireView().findViewById<RecyclerView>(R.id.listView))
        backend.waitFor("the watch list") { row(symbols, symbol) != null }
        row(symbols, symbol)!!.performClick()
        SignedInApp.idle(5)
        val picker = all(main.supportFragmentManager).filterIsInstance<FilteredAccountsDialog>().single()
        fun accounts() = all(picker.childFragmentManager).mapNotNull { it.view?.findViewById<RecyclerView>(R.id.list) }
        backend.waitFor("the demo account in the picker") { row(accounts(), demo.number) != null }
        row(accounts(), demo.number)!!.performClick()
        entry = SignedInApp.follow(main)
        return SignedInApp.follow(entry)
    }

    @Test
    fun theTerminalShowsTheMarginUnderALeverageRequirementTopsUpTheBalanceAndIsLeftWithBack() {
        // a requirement of 1:10 on EUR symbols in force now (the account has 1:500): the order form's margin of 1 lot
        // EURUSD (calc mode 0, in the watch list's majors) is 100 000 ÷ 10 at the EURUSD ask
        synchronized(backend.state) {
            val now = backend.state.now() / 1000
            backend.state.leverageRequirements.add(BackendState.LeverageRequirement(listOf("EUR*"), 10, now - 60, now + 3600))
            backend.state.config["instruments_groups"] = """["majors"]"""
        }
        val terminal = openTerminal("EUR/USD")
        val form = terminal.supportFragmentManager.findFragmentById(R.id.orderFragment)!!.requireView()
        form.findViewById<View>(R.id.volumeView).tap(); keypad("1")
        val margin = form.findViewById<TextView>(R.id.marginView)
        fun shown() = margin.text.toString().substringAfter(": ").substringBefore(' ').replace(",", "").toDoubleOrNull() ?: 0.0
        backend.waitFor("the margin at 1:10") { abs(shown() - 10_000 * synchronized(backend.state) { backend.state.instruments.getValue("EURUSD").ask }) < 1 }
        val equity = synchronized(backend.state) { backend.state.equity(demo) }
        val balance = terminal.findViewById<TextView>(R.id.balanceView)
        backend.waitFor("the balance") { balance.text.toString() == "${DisplayFormats.toMoneyFormat(equity)} ${demo.currency}" }

        // the account info's top-up adds what its button says to the demo balance
        terminal.findViewById<View>(R.id.accountView).tap()
        val info = terminal.supportFragmentManager.findFragmentByTag("account_info")!!.requireView().findViewById<TextView>(R.id.topupView)
        assertEquals("+ 2000 USD", info.text.toString())
        backend.waitFor("the account's info") { info.hasOnClickListeners() }
        info.tap()
        backend.waitFor("the topped-up balance") { balance.text.toString() == "${DisplayFormats.toMoneyFormat(equity + 2000)} ${demo.currency}" }

        // left with Back: the terminal's result reaches the entry screen, which ends the session and closes
        terminal.onBackPressed()
        confirm()
        val entry = shadowOf(this.entry)
        entry.receiveResult(entry.nextStartedActivityForResult.intent, shadowOf(terminal).resultCode, null)
        assertTrue(terminal.isFinishing && this.entry.isFinishing && TraderApp.terminalInjector == null)
    }

    @Test
    fun aMarketOrderOpensWithItsStopsAndClosesAtTheServer() {
        val terminal = openTerminal()
        val form = terminal.supportFragmentManager.findFragmentById(R.id.orderFragment)!!.requireView()
        fun tap(id: Int) = form.findViewById<View>(id).tap()
        tap(R.id.volumeView); keypad("0.3")
        tap(R.id.buyView)
        tap(R.id.tpCheckBox); keypad("18100")
        tap(R.id.slCheckBox); keypad("17900")
        tap(R.id.confirmButton)
        backend.waitFor("the position") { synchronized(backend.state) { backend.state.positions.isNotEmpty() } }
        val position = synchronized(backend.state) { backend.state.positions.values.single() }
        assertEquals(listOf("USTEC", 0.3, 18100.0, 17900.0), listOf(position.symbol, position.volume, position.tp, position.sl))
        // the server's margin is the app's (USTEC's calc mode 2: 0.3 × the open price, no leverage)
        val margins = TraderApp.terminalInjector!!.market.accountMargin().test()
        backend.waitFor("the app's margin") { margins.values().any { it > 0 } }
        val cents = listOf(margins.values().last(), synchronized(backend.state) { backend.state.margin(demo) }).map { Math.round(it * 100) }
        assertTrue("$cents", abs(cents[0] - cents[1]) <= 1) // a cent apart at most: the app rounds down, the server to the nearest
        margins.dispose()

        // its take-profit changed on the order screen, opened from the live panel where the new position is selected
        val live = terminal.supportFragmentManager.findFragmentById(R.id.liveOrderFragment)!!.requireView()
        backend.waitFor("the position in the live panel") { "0.30" in SignedInApp.texts(live) }
        live.findViewById<View>(R.id.openedSummaryView).tap()
        val details = SignedInApp.follow<EditOrderActivity>(terminal)
        details.findViewById<View>(R.id.tpslEditView).tap()
        details.findViewById<View>(R.id.takeProfitView).tap(); keypad("18150")
        details.findViewById<View>(R.id.tpslApplyView).tap()
        backend.waitFor("the new take-profit") { synchronized(backend.state) { position.tp == 18150.0 && position.sl == 17900.0 } }
        details.finish()

        // closed from the live panel
        live.findViewById<View>(R.id.closeAllView).tap()
        confirm()
        backend.waitFor("the close") { synchronized(backend.state) { backend.state.positions.isEmpty() && backend.state.history.any { it.ticket == position.ticket } } }
        val balance = terminal.findViewById<TextView>(R.id.balanceView)
        backend.waitFor("the balance after the close") { balance.text.toString() == "${DisplayFormats.toMoneyFormat(demo.balance)} ${demo.currency}" }
    }

    @Test
    fun aPendingOrderIsPlacedWithItsStopsMovedAndDeleted() {
        val terminal = openTerminal()
        val form = terminal.supportFragmentManager.findFragmentById(R.id.orderFragment)!!.requireView()
        fun tap(id: Int) = form.findViewById<View>(id).tap()
        tap(R.id.pendingView); keypad("18200")
        tap(R.id.sellView)
        tap(R.id.tpCheckBox); keypad("18100")
        tap(R.id.slCheckBox); keypad("18300")
        tap(R.id.confirmButton)
        backend.waitFor("the pending order") { synchronized(backend.state) { backend.state.pendingOrders.isNotEmpty() } }
        val order = synchronized(backend.state) { backend.state.pendingOrders.values.single() }
        assertEquals(listOf("USTEC", 3, 18200.0, 18100.0, 18300.0), listOf(order.symbol, order.type, order.price, order.tp, order.sl)) // a sell limit

        // its price moved on the order screen, opened from the pending panel: the stops stay
        val live = terminal.supportFragmentManager.findFragmentById(R.id.liveOrderFragment)!!.requireView()
        backend.waitFor("the order in the pending panel") { live.findViewById<View>(R.id.pendingSummaryView).isShown }
        live.findViewById<View>(R.id.pendingSummaryView).tap()
        val details = SignedInApp.follow<EditOrderActivity>(terminal)
        details.findViewById<View>(R.id.priceEditView).tap()
        details.findViewById<View>(R.id.openingPriceView).tap(); keypad("18250")
        details.findViewById<View>(R.id.priceApplyView).tap()
        backend.waitFor("the new price") { synchronized(backend.state) { listOf(order.price, order.tp, order.sl) == listOf(18250.0, 18100.0, 18300.0) } }
        // the screen takes the moved order (its editor closes) before it is left: a finished screen is not destroyed here,
        // and one still taking the order when it is deleted would rebuild its page on an order already gone
        backend.waitFor("the moved order on the screen") { details.findViewById<View>(R.id.priceEditingPanelView)?.isShown == false }
        details.finish()

        live.findViewById<View>(R.id.deleteAllView).tap()
        confirm()
        backend.waitFor("the deletion") { synchronized(backend.state) { backend.state.pendingOrders.isEmpty() } }
    }

    @Test
    fun theChartTakesAnotherPeriodBarsAndAnIndicator() {
        val terminal = openTerminal()
        val chartFragment = terminal.supportFragmentManager.findFragmentById(R.id.chartFragment)!!
        val chart = chartFragment.requireView().findViewById<CandleChart>(R.id.chart)
        backend.waitFor("the candles") { chart.candleDataSet.lastCandle != null }
        terminal.findViewById<View>(R.id.periodView).tap()
        fun views(v: View): List<View> = listOf(v) + (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } }.orEmpty()
        views(windows().last()).first { it is TextView && it.text.toString() == "1 h" }.tap()
        val last = synchronized(backend.state) { backend.state.candles("USTEC", 60, 0, backend.state.now()).last() }
        backend.waitFor("the hourly candles") { chart.candleDataSet.lastCandle?.time == last["time"] }

        terminal.findViewById<View>(R.id.chartTypeView).tap()
        views(windows().last()).filterIsInstance<ImageView>()[1].tap() // the bars, after the line
        backend.waitFor("the bars") { chart.dataRenderer is OhlcBarRenderer }
        val bars = chart.dataRenderer as OhlcBarRenderer
        bars.drawCandle(Canvas(), chart.candleDataSet.entries.first { it.close > it.open }, chart.viewport, chart.candleDataSet)
        assertEquals(bars.upColor, bars.mOhlcPaint.color) // a rising bar in the rising colour

        terminal.findViewById<View>(R.id.layersView).tap()
        val layers = SignedInApp.follow<LayerActivity>(terminal)
        val list = layers.findViewById<RecyclerView>(R.id.listView)
        backend.waitFor("the indicators") { rows(list).size == 4 }
        rows(list)[1].findViewById<View>(R.id.nameView).tap() // the moving average
        layers.findViewById<View>(R.id.applyView).tap()
        assertTrue(layers.isFinishing)
        backend.waitFor("the moving average on the chart") { chart.renderers.any { it is unnamed.SarIndicator } }
    }

    @Test
    fun theTutorialOpensTheTerminalOnItsOwnSession() {
        SignedInApp.signIn(backend)
        RuntimeEnvironment.setQualifiers("+land") // the tutorial's terminal lays itself out in landscape
        val ask = Robolectric.buildActivity(AskTutorialActivity::class.java).setup().get()
        ask.findViewById<View>(R.id.tryButton).tap()
        val terminal = SignedInApp.follow<TerminalActivity>(SignedInApp.follow<TerminalEntryActivity>(ask))
        backend.waitFor("the tutorial") { terminal.supportFragmentManager.findFragmentById(R.id.tutorialView) is TerminalTutorialFragment }
        assertTrue(TraderApp.terminalInjector!!.orderProvider() is StubOrderProvider) // its orders stay in the app
    }
}
