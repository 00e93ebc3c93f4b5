package com.miralio.android.pa.presentation.welcome.main

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.android.pa.presentation.waitFor
import com.miralio.trader.watch.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.BrokerAccountsFragment

/**
 * A user with only a demo account (its figures and its position on the accounts tab, the figures' bar hidden while
 * there is no real account) creates accounts from the accounts tab: the welcome screen opens with the stored
 * credential, the user picks EUR in its currency list and goes on; the server then holds a real EUR account with the
 * leverage the screen asks for beside the user's demo account, and the welcome screen is done.
 */
@RunWith(RobolectricTestRunner::class)
class WelcomeJobTest {

    private val backend = BackendStub.start(tickMillis = 0)

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun creatingAccountsFromTheAccountsTab() {
        val demo = backend.state.accountsOf(backend.state.users.values.single()).single()
        backend.state.openOrder(demo.number, 0, 0.0, 0.01, "BTCUSD", 0, 0.0, 0.0, "")
        SignedInApp.signIn(backend)
        val main = SignedInApp.openMain()
        main.selectTab(BrokerAccountsFragment::class.java)
        val tab = { main.supportFragmentManager.fragments.filterIsInstance<BrokerAccountsFragment>().firstOrNull()?.view }
        backend.waitFor("the demo account and its position") {
            tab()?.findViewById<View>(R.id.createAccountButton)?.visibility == View.VISIBLE && tab()?.findViewById<TextView>(R.id.numberView)?.text == "#${demo.number}" &&
                tab()?.findViewById<RecyclerView>(R.id.ordersView)?.adapter?.itemCount == 1
        }
        tab()!!.findViewById<View>(R.id.createAccountButton).performClick()
        val welcome = SignedInApp.follow<WelcomeActivity>(main)

        val form = { welcome.supportFragmentManager.findFragmentById(R.id.containerView)?.view }
        backend.waitFor("the account offer") { form()?.findViewById<TextView>(R.id.currencyView)?.text == "USD" }
        form()!!.findViewById<View>(R.id.currencyPanelView).performClick()
        val currencies = { (welcome.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.dialog?.findViewById<RecyclerView>(R.id.list)) }
        backend.waitFor("the currency list") { currencies()?.childCount ?: 0 > 1 }
        currencies()!!.let { rows -> (0 until rows.childCount).map(rows::getChildAt).first { row -> SignedInApp.texts(row).any { it.contains("EUR") } } }.performClick()
        backend.waitFor("EUR on the offer") { form()?.findViewById<TextView>(R.id.currencyView)?.text == "EUR" }
        form()!!.findViewById<View>(R.id.depositButton).performClick()

        backend.waitFor("the new accounts") { welcome.isFinishing }
        val user = backend.state.users.values.single()
        val (real, demos) = backend.state.accountsOf(user).partition { it.isReal }
        assertEquals(listOf("EUR" to 200L), real.map { it.currency to it.leverage })
        assertEquals(listOf("Demo"), demos.map { it.name }) // the demo account is kept
    }
}
