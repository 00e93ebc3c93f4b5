package com.miralio.android.pa.terminal

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.android.pa.presentation.analytics.watchlist.list.WatchListFragment
import com.miralio.android.pa.presentation.waitFor
import com.miralio.android.pa.terminal.terminal.TerminalActivity
import com.miralio.trader.watch.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.DisplayFormats
import unnamed.FilteredAccountsDialog

/** The trading terminal, opened as a user opens it: main screen, a watch-list row, the account picker, the demo account. */
@RunWith(RobolectricTestRunner::class)
class TerminalJobTest {

    private val backend = BackendStub.start(tickMillis = 0)

    @After
    fun tearDown() = backend.shutdown()

    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /** The rows [list] shows (laid out as on a phone's screen). */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun row(lists: List<RecyclerView>, text: String): View? = lists.flatMap { rows(it) }.firstOrNull { text in SignedInApp.texts(it) }

    private fun openTerminal(): TerminalActivity {
        SignedInApp.signIn(backend)
        val main = SignedInApp.openMain()
        val demo = synchronized(backend.state) { backend.state.accounts.values.first { !it.isReal } }
        val watchList = all(main.supportFragmentManager).filterIsInstance<WatchListFragment>().first { it.view != null }
        val symbols = listOf(watchList.requireView().findViewById<RecyclerView>(R.id.listView))
        backend.waitFor("the watch list") { row(symbols, "USTEC") != null }
        row(symbols, "USTEC")!!.performClick()
        SignedInApp.idle(5)
        val picker = all(main.supportFragmentManager).filterIsInstance<FilteredAccountsDialog>().single()
        fun accounts() = all(picker.childFragmentManager).mapNotNull { it.view?.findViewById<RecyclerView>(R.id.list) }
        backend.waitFor("the demo account in the picker") { row(accounts(), demo.number) != null }
        row(accounts(), demo.number)!!.performClick()
        val entry = SignedInApp.follow<TerminalEntryActivity>(main)
        return SignedInApp.follow(entry)
    }

    @Test
    fun theTerminalShowsTheBalance() {
        val terminal = openTerminal()
        val demo = synchronized(backend.state) { backend.state.accounts.values.first { !it.isReal } }
        val equity = synchronized(backend.state) { backend.state.equity(demo) }
        val balance = terminal.findViewById<android.widget.TextView>(R.id.balanceView)
        backend.waitFor("the balance") { balance.text.toString() == "${DisplayFormats.toMoneyFormat(equity)} ${demo.currency}" }
    }
}
