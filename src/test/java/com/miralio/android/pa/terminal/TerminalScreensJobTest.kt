/*
 * Robolectric tests of the terminal's side screens, run against a stub backend whose state each
 * test reads or changes under a lock on that state. openTerminalEntry signs in, taps the first
 * watch-list row, picks the demo account in the dialog and builds the entry activity from the
 * intent the main screen started; SignedInApp.follow then walks on to the terminal and the screens
 * opened from it. Rows are found by the texts they show, and each lookup waits on the backend
 * until the row appears, since lists fill asynchronously. The backend is shut down after every
 * test.
 */
package com.miralio.android.pa.terminal

import android.app.Activity
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.google.android.material.tabs.TabLayout
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.android.pa.presentation.analytics.watchlist.list.WatchListFragment
import com.miralio.android.pa.presentation.instrument.schedule.InstrumentScheduleActivity
import com.miralio.android.pa.presentation.waitFor
import com.miralio.android.pa.terminal.portfolio.PortfolioActivity
import com.miralio.android.pa.terminal.spec.InstrumentSpecActivity
import com.miralio.android.pa.terminal.symbols.list.SymbolListFragment
import com.miralio.android.pa.terminal.terminal.TerminalActivity
import com.miralio.trader.watch.R
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import unnamed.AssetsFragment

/**
 * The terminal's side screens, reached as a user does (main screen → a watch-list row → the demo account): the
 * portfolio with the trade history, the asset list with an instrument's spec and a closed market's schedule, and the
 * switch to another account. A tall screen, so that the terminal's panels all get room.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp")
class TerminalScreensJobTest {

    private val backend = BackendStub.start(tickMillis = 0)

    @After
    fun tearDown() = backend.shutdown()

    /**
     * Only the children the list has laid out are returned, not every adapter item, so a row
     * outside the laid-out area is never found.
     */
    private fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    private fun fragments(screen: FragmentActivity): List<Fragment> {
        // Depth-first: each fragment comes before its own child fragments, so fragments nested
        // inside dialogs or pagers are found too.
        fun all(fs: List<Fragment>): List<Fragment> = fs.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
        return all(screen.supportFragmentManager.fragments)
    }

    /** Taps the row of [list] (in a dialog or screen) whose texts hold [text]. */
    private fun tapRow(root: View, text: String) {
        // The RecyclerViews under root are collected once, before the wait; the wait re-reads only
        // their rows, so a list added to the tree afterwards is not searched.
        val lists = ArrayList<RecyclerView>()
        fun find(v: View) { if (v is RecyclerView) lists.add(v); if (v is android.view.ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i)) }
        find(root)
        backend.waitFor("a row with $text") { lists.flatMap { rows(it) }.any { text in SignedInApp.texts(it) } }
        lists.flatMap { rows(it) }.first { text in SignedInApp.texts(it) }.performClick()
        SignedInApp.idle(10)
    }

    /** Signs in, taps a row of the main screen's watch list and picks the demo account: the terminal entry opens. */
    private fun openTerminalEntry(): org.robolectric.android.controller.ActivityController<TerminalEntryActivity> {
        SignedInApp.signIn(backend)
        val main = SignedInApp.openMain()
        // The first watch-list fragment's first row is used, whatever symbol it holds; the account
        // picker must then be the only DialogFragment, or single() throws.
        val watchList = fragments(main).filterIsInstance<WatchListFragment>().first().requireView()
        backend.waitFor("the watch list") { rows(watchList.findViewById(R.id.listView)).isNotEmpty() }
        rows(watchList.findViewById(R.id.listView)).first().performClick()
        SignedInApp.idle(10)
        tapRow(fragments(main).filterIsInstance<DialogFragment>().single().dialog!!.window!!.decorView, demo)
        // The controller is returned rather than the activity so that the account-switch test can
        // hand a new intent to this same entry screen.
        return Robolectric.buildActivity(TerminalEntryActivity::class.java, shadowOf(main).nextStartedActivity).setup().also { SignedInApp.idle(10) }
    }

    /**
     * Re-read under the state's lock on every use: the number of the first account in the stub's
     * map.
     */
    private val demo get() = synchronized(backend.state) { backend.state.accounts.values.first().number }

    /**
     * US grouping and two decimals, e.g. 12345.6 becomes "12,345.60 USD", the form the summary is
     * matched against.
     */
    private fun money(value: Double) = String.format(Locale.US, "%,.2f USD", value)

    @Test
    fun thePortfolioShowsTheBalanceAndTheHistoryOfTheServersTrades() {
        // a trade opened and closed at the server with a profit
        val ticket = synchronized(backend.state) {
            // The 0.5 BTCUSD trade is opened, repriced and closed before sign-in, so the app first
            // sees it only in the history, and the balance read below already includes its profit.
            val ticket = (backend.state.openOrder(demo, 0, 0.0, 0.5, "BTCUSD", 0, 0.0, 0.0, "")["ticket"] as Long)
            backend.state.setPrice("BTCUSD", 65500.0)
            backend.state.closeOrder(demo, ticket, 0.0, 0.0, 0)
            ticket
        }
        val deal = synchronized(backend.state) { backend.state.history.single { it.ticket == ticket } }
        val balance = synchronized(backend.state) { backend.state.accounts.getValue(demo).balance }

        val terminal = SignedInApp.follow<TerminalActivity>(openTerminalEntry().get())
        terminal.findViewById<View>(R.id.portfolioView).performClick()
        val portfolio = SignedInApp.follow<PortfolioActivity>(terminal)
        val summary = portfolio.findViewById<View>(R.id.summaryFragment)
        backend.waitFor("the balance") { money(balance) in SignedInApp.texts(summary) }

        // The history is the portfolio's third tab (index 2).
        portfolio.findViewById<TabLayout>(R.id.tabView).getTabAt(2)!!.select()
        SignedInApp.idle(5)
        val history = fragments(portfolio).first { it is unnamed.OrderHistoryFragment }.requireView()
        backend.waitFor("the closed trade") { rows(history.findViewById(R.id.listView)).any { "BTC/USD" in SignedInApp.texts(it).joinToString() } }
        val row = SignedInApp.texts(rows(history.findViewById(R.id.listView)).single())
        // The row must show the volume as "0.50" and the profit to two decimals, e.g. a profit of
        // 123.4 must appear as "123.40".
        assertTrue(row.toString(), row.contains("0.50") && row.any { it.contains(String.format(Locale.US, "%.2f", deal.profit)) })
        // the history's summary: one order and its profit
        val historySummary = SignedInApp.texts(history.findViewById(R.id.historySummaryFragment))
        // The summary's first text is the order count and its second holds the total profit.
        assertEquals("1", historySummary.first())
        assertTrue(historySummary.toString(), historySummary[1].contains(String.format(Locale.US, "%.2f", deal.profit)))
    }

    @Test
    fun theAssetListOpensTheSpecAndAClosedMarketsSchedule() {
        // the server's clock on a Saturday: the stocks' market is closed
        val day = Math.floorDiv(System.currentTimeMillis(), 86_400_000L)
        // Whole days since the epoch; epoch day 0 was a Thursday, so days with day mod 7 == 2 are
        // Saturdays. For day 20000 (a Friday, 20000 mod 7 == 1), floorMod(2 - 20000, 7) is 1,
        // giving day 20001; adding 12 hours gives its noon UTC. On a Saturday the same day is
        // kept, so the shift may be negative.
        val saturday = (day + Math.floorMod(2 - day, 7L)) * 86_400_000L + 12 * 3_600_000L
        val shift = saturday - System.currentTimeMillis()
        // The stub's clock keeps running from that Saturday noon for the whole test, including the
        // app's sign-in.
        backend.state.clock = { System.currentTimeMillis() + shift }

        val terminal = SignedInApp.follow<TerminalActivity>(openTerminalEntry().get())
        terminal.findViewById<View>(R.id.symbolFragment).findViewById<View>(R.id.addView).performClick()
        SignedInApp.idle(5)
        val tabs = fragments(terminal).filterIsInstance<AssetsFragment>().single().requireView().findViewById<TabLayout>(R.id.tabLayout)
        // Tabs are matched by their custom views' labels, not by position, so a change in tab
        // order does not break the lookup.
        val labels = (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as android.widget.TextView).text.toString() }
        tabs.getTabAt(labels.indexOf("Stocks"))!!.select()
        val list = fragments(terminal).filterIsInstance<SymbolListFragment>().single().requireView().findViewById<RecyclerView>(R.id.listView)
        backend.waitFor("the stocks") { rows(list).any { "AAPL" in SignedInApp.texts(it) } }

        rows(list).first { "AAPL" in SignedInApp.texts(it) }.findViewById<View>(R.id.specsButton).performClick()
        val spec = SignedInApp.texts(SignedInApp.follow<InstrumentSpecActivity>(terminal).window.decorView)
        val seed = backend.state.instrumentsJson().single { it["symbol"] == "AAPL" }
        // Each spec value follows its label in the screen's text order; contract size and minimum
        // volume are checked against the stub's instrument seed, the volume to two decimals.
        assertEquals(spec.toString(), (seed["contract_size"] as Int).toString(), spec[spec.indexOf("Contract size") + 1])
        assertEquals(spec.toString(), String.format(Locale.US, "%.2f", seed["volume_min"] as Double), spec[spec.indexOf("Min volume") + 1])

        // choosing the closed stock shows the banner, which opens the stock's trading hours
        rows(list).first { "AAPL" in SignedInApp.texts(it) }.performClick()
        val banner = terminal.findViewById<View>(R.id.marketClosedLayout)
        backend.waitFor("the market-closed banner") { banner.visibility == View.VISIBLE && SignedInApp.texts(banner).any { "AAPL" in it } }
        val panel = SignedInApp.texts(terminal.findViewById<View>(R.id.symbolFragment))
        assertTrue(panel.toString(), "AAPL" in panel && panel.size > 1) // the symbol panel's rows side by side
        banner.performClick()
        val schedule = SignedInApp.texts(SignedInApp.follow<InstrumentScheduleActivity>(terminal).window.decorView)
        assertTrue(schedule.toString(), schedule.containsAll(listOf("Monday", "13:30 - 20:00")))
        // the order form's listener of the terminal's state (TERMINAL, then ASSETS) ended in no unhandled Rx error
        val errors = ShadowLog.getLogsForTag("TraderApp").map { it.msg }
        // Any unhandled Rx error the app logs under this tag would contain the exception's class
        // name in its message.
        assertTrue(errors.toString(), errors.none { "OnErrorNotImplementedException" in it })
    }

    @Test
    fun switchingAccountOpensTheTerminalForTheOtherAccount() {
        val entry = openTerminalEntry()
        // The second account is created after the entry screen opened but before the terminal
        // session starts.
        val second = synchronized(backend.state) {
            val user = backend.state.users.values.single { it.email == BackendStub.DEMO_EMAIL }
            backend.state.createAccount(user, "demo-standard", "Second", BackendStub.DEMO_PASSWORD, BackendStub.DEMO_PASSWORD, 2500.0, 500, "USD").number
        }
        val terminal = SignedInApp.follow<TerminalActivity>(entry.get())
        // A session on the demo account must exist first, so that the later wait for the second
        // account's session shows a real switch.
        backend.waitFor("the demo account's connection") { backend.state.sessions.any { it.account() == demo } }

        terminal.findViewById<View>(R.id.accountView).performClick()
        SignedInApp.idle(5)
        val info = terminal.supportFragmentManager.findFragmentByTag("account_info") as DialogFragment
        info.requireView().findViewById<View>(R.id.switchAccountView).performClick()
        val accounts = SignedInApp.follow<Activity>(terminal)
        // The second tab (index 1) of the accounts screen lists the account created above.
        accounts.findViewById<TabLayout>(R.id.tabView).getTabAt(1)!!.select()
        SignedInApp.idle(5)
        tapRow(accounts.window.decorView, second)

        // the terminal's entry takes the new account (CLEAR_TOP) and opens a new session for it
        entry.newIntent(shadowOf(accounts).nextStartedActivity)
        SignedInApp.follow<TerminalActivity>(entry.get())
        backend.waitFor("the second account's connection") { backend.state.sessions.any { it.account() == second } }
        assertTrue(accounts.isFinishing)
    }
}
