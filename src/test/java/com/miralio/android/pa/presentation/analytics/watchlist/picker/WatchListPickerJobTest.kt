/*
 * Drives the watch-list picker end to end against a backend stub that runs with no tick delay. The
 * test signs in, opens the main screen, launches the picker from it and reads the list's adapter.
 * It takes the first unchecked instrument and taps its row twice. After each tap it polls the
 * profile's config repository until the symbol first appears in the stored watch list and then
 * leaves it.
 */
package com.miralio.android.pa.presentation.analytics.watchlist.picker

import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.miralio.android.pa.presentation.waitFor
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.trader.watch.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.WatchlistAdapter

/** The watch-list picker: a tap on an instrument puts it on the profile's watch list, a second tap takes it off. */
@RunWith(RobolectricTestRunner::class)
class WatchListPickerJobTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own stub, and
     * tearDown shuts it down afterwards.
     */
    private val backend = BackendStub.start(tickMillis = 0)

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun tappingAnInstrumentAddsItAndTappingAgainRemovesIt() {
        SignedInApp.signIn(backend)
        val main = SignedInApp.openMain()
        WatchListInstrumentsActivity.launch(main, false)
        val picker = SignedInApp.follow<WatchListInstrumentsActivity>(main)
        val list = picker.findViewById<RecyclerView>(R.id.list)
        val adapter = list.adapter as WatchlistAdapter
        // Waits until at least one row is unchecked, because the position read next would be -1
        // without one.
        backend.waitFor("the instruments") { adapter.items.any { !it.checked } }
        val position = adapter.items.indexOfFirst { !it.checked }
        val symbol = adapter.items[position].symbol
        // runBlocking turns the repository's suspend call into a plain value for the polling
        // lambdas, and the !! relies on sign-in having built the profile component.
        fun watchlist() = runBlocking { TraderApp.profileComponent!!.configRepository().getWatchlist() }
        fun tap() {
            // Scrolling and idling first lets the list bind a holder at the position, so the
            // holder lookup below does not return null.
            list.scrollToPosition(position)
            SignedInApp.idle(2)
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            SignedInApp.idle(5)
        }

        tap()
        backend.waitFor("the symbol in the watch list") { symbol in watchlist() }
        tap()
        backend.waitFor("the symbol out of the watch list") { symbol !in watchlist() }
    }
}
