/*
 * Checks the opportunities screen against the stub server's movers. The test signs in, opens the
 * main screen, launches the opportunity screen and finds the list fragment nested inside it. Once
 * the list shows instruments, it builds the expected symbols from the server's day movers for the
 * "all" group, one call per flag value, and compares them in order.
 */
package com.miralio.android.pa.presentation.opportunity

import backend.BackendStub
import com.miralio.android.pa.presentation.waitFor
import com.miralio.android.pa.presentation.SignedInApp
import org.junit.After
import org.junit.Assert.assertEquals
import com.miralio.android.pa.widget.DelegateRecyclerView
import com.miralio.trader.watch.R
import kotlin.math.abs
import unnamed.OpportunityListItem
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.OpportunityFragment

/** Trading opportunities: each group's biggest movers of the day, as the trading socket names them. */
@RunWith(RobolectricTestRunner::class)
class OpportunityJobTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh stub server, and
     * tearDown shuts it down.
     */
    private val backend = BackendStub.start(tickMillis = 0)

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun theOpportunitiesShowTheServersMovers() {
        SignedInApp.signIn(backend)
        val main = SignedInApp.openMain()
        OpportunityActivity.launch(main)
        val screen = SignedInApp.follow<OpportunityActivity>(main)
        // the day's most trending of all groups: losers and winners, biggest move first
        val trending = screen.supportFragmentManager.fragments.first().childFragmentManager.fragments.filterIsInstance<OpportunityFragment>().first()
        fun shown() = trending.requireView().findViewById<DelegateRecyclerView>(R.id.listView).adapter.items
            .filterIsInstance<OpportunityListItem>().map { it.instrument.symbol }
        // The list fills only after the server answers, so the assertion waits until any
        // instrument row is shown.
        backend.waitFor("the movers") { shown().isNotEmpty() }
        // Two calls with the same arguments except the last flag, concatenated into one candidate
        // list.
        val movers = backend.state.movers("all", "day", 3, false) + backend.state.movers("all", "day", 3, true)
        // A symbol found in both lists is kept once, and the rows are then ordered by the size of
        // the move whatever its sign. For example, a value of -4.2 sorts before +3.1.
        assertEquals(movers.distinctBy { it["symbol"] }.sortedByDescending { abs(it["value"] as Double) }.map { it["symbol"] }, shown())
    }
}
