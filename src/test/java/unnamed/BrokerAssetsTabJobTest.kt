/*
 * Signs into the app against the backend stub, opens the main screen and checks its assets tab. It
 * checks which watch-list symbols show for the first and second group tabs, that a price from the
 * server reaches the rows, and that typing in the search field narrows the first group. Each step
 * polls with waitFor, because the list fills asynchronously.
 */
package unnamed

import backend.BackendStub
import com.miralio.android.pa.presentation.waitFor
import com.google.android.material.tabs.TabLayout
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.android.pa.presentation.analytics.watchlist.list.WatchListFragment
import com.miralio.android.pa.widget.DelegateRecyclerView
import com.miralio.trader.watch.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main screen's assets tab: the group tabs over the watch list, its instruments and prices from the trading socket, search. */
@RunWith(RobolectricTestRunner::class)
class BrokerAssetsTabJobTest {

    private val backend = BackendStub.start(tickMillis = 0)

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun theAssetsTabListsTheChosenGroupAndFindsBySearch() {
        SignedInApp.signIn(backend)
        val tab = SignedInApp.openMain().supportFragmentManager.fragments.filterIsInstance<BrokerAssetsTabFragment>().single()
        val list = tab.childFragmentManager.fragments.filterIsInstance<WatchListFragment>().single()
        // Reads the adapter's items on each call, so every waitFor sees the list as it is at that
        // moment.
        fun shown() = list.requireView().findViewById<DelegateRecyclerView>(R.id.listView).adapter.items
            .filterIsInstance<WatchListItem>().map { it.instrument.symbol }

        // the first group (indices) is listed at once, each row with the server's price
        backend.waitFor("the indices with prices") { shown() == listOf("USTEC", "JP225") && "18000.00" in SignedInApp.texts(list.view) }

        val tabs = tab.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // Index 1 is the shares group, which holds only AAPL.
        tabs.getTabAt(1)!!.select()
        backend.waitFor("the shares") { shown() == listOf("AAPL") }

        tabs.getTabAt(0)!!.select()
        // Searching "jp" finds JP225, so the search ignores case.
        tab.requireView().findViewById<android.widget.EditText>(R.id.searchView).setText("jp")
        backend.waitFor("the search's result") { shown() == listOf("JP225") }
    }
}
