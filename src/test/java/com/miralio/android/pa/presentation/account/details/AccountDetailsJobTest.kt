package com.miralio.android.pa.presentation.account.details

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.BackendStub
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.android.pa.presentation.waitFor
import com.miralio.trader.watch.R
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import unnamed.toProfitFormat

/**
 * A push opens the details of one of the user's two accounts (the demo account, with two closed trades): the card
 * shows its number, name and operations, the history lists what the server holds for it, and the title names it;
 * pull-to-refresh lists a trade closed since.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp") // room for every row of the history
class AccountDetailsJobTest {

    private val backend = BackendStub.start(tickMillis = 0)

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun aPushOpensTheAccountWithItsHistory() {
        val state = backend.state
        val user = state.users.values.single()
        state.createAccount(user, "real-standard", "Real", BackendStub.DEMO_PASSWORD, BackendStub.DEMO_PASSWORD, null, 500, "USD")
        val demo = state.accountsOf(user).single { !it.isReal }
        for (symbol in listOf("BTCUSD", "ETHUSD")) {
            val ticket = (state.openOrder(demo.number, 0, 0.0, 0.01, symbol, 0, 0.0, 0.0, "")["ticket"] as Number).toLong()
            state.setPrice(symbol, state.instruments.getValue(symbol).bid * 1.01)
            state.closeOrder(demo.number, ticket, 0.0, 0.0, 0)
        }
        val deals = state.history.filter { it.account == demo.number && it.symbol in listOf("BTCUSD", "ETHUSD") }

        val entry = SignedInApp.signIn(backend)
        val accounts = TraderApp.profileComponent!!.accountApi // the main screen routes the push with the first accounts it has
        Single.fromCallable { accounts.refresh(null).blockingGet() }.subscribeOn(Schedulers.io()).blockingGet()
        entry.handleIntent(Intent().putExtra("action", "account_details").putExtra("account", demo.number))
        val main = SignedInApp.openMain()
        backend.waitFor("the account screen") { // the main screen may start others first
            val next = shadowOf(main).peekNextStartedActivity()?.component?.className
            if (next != null && next != AccountActivity::class.java.name) shadowOf(main).nextStartedActivity
            next == AccountActivity::class.java.name
        }
        val screen = SignedInApp.follow<AccountActivity>(main)

        backend.waitFor("the history") { screen.findViewById<RecyclerView>(R.id.listView)?.adapter?.itemCount ?: 0 > deals.size }
        SignedInApp.idle()
        val shown = SignedInApp.texts(screen.window.decorView)
        assertTrue(shown.toString(), "#${demo.number}" in shown)
        assertEquals(screen.getString(R.string.account_details_view_type_trading), screen.supportActionBar?.title)
        deals.forEach { assertTrue("${it.profit} in $shown", "${it.profit.toProfitFormat()} USD" in shown) }
        assertTrue(screen.findViewById<TextView>(R.id.amountView).text.contains(demo.currency))

        // pull-to-refresh brings a trade closed since, and the spinner stops
        val ticket = (state.openOrder(demo.number, 1, 0.0, 0.02, "BTCUSD", 0, 0.0, 0.0, "")["ticket"] as Number).toLong()
        state.closeOrder(demo.number, ticket, 0.0, 0.0, 0)
        val swipe = screen.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply { isRefreshing = true }
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(swipe, "mListener").onRefresh()
        backend.waitFor("the refreshed history") { !swipe.isRefreshing && "Sell: 0.02" in SignedInApp.texts(screen.window.decorView) }
    }
}
