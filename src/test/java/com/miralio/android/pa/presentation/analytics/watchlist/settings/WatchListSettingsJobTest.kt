/*
 * Checks that swiping a symbol away on the watch-list settings screen removes it from the
 * profile's stored watch list. It also checks that the symbol stays off the list after the screen
 * pauses and resumes. The activity is launched from the main screen and then built from the intent
 * that launch recorded, which leaves the test holding a controller for lifecycle calls. The swipe
 * goes straight to the ItemTouchHelper's callback instead of being played as touch events.
 */
package com.miralio.android.pa.presentation.analytics.watchlist.settings

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.android.pa.presentation.waitFor
import com.miralio.trader.watch.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The watch-list settings: a symbol swiped away leaves the profile's watch list and stays away when the list reloads. */
@RunWith(RobolectricTestRunner::class)
class WatchListSettingsJobTest {

    private val backend = BackendStub.start(tickMillis = 0)

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun aSwipedSymbolLeavesTheWatchList() {
        SignedInApp.signIn(backend)
        val main = SignedInApp.openMain()
        WatchListSettingsActivity.launch(main, false)
        // nextStartedActivity takes the intent recorded by launch, so the built screen gets
        // whatever extras launch put on it.
        val controller = org.robolectric.Robolectric.buildActivity(WatchListSettingsActivity::class.java, org.robolectric.Shadows.shadowOf(main).nextStartedActivity).setup()
        val list = controller.get().findViewById<RecyclerView>(R.id.list)
        fun watchlist() = runBlocking { TraderApp.profileComponent!!.configRepository().getWatchlist() }
        // Each visible row becomes one string of all its texts, which is why the symbol checks
        // below use contains.
        fun shown() = (0 until list.childCount).map { SignedInApp.texts(list.getChildAt(it)).joinToString() }
        // More than one row must be drawn before the top row is read.
        backend.waitFor("the watch list") { list.childCount > 1 }
        // The symbol is the stored entry that shows in the top row, the row at adapter position 0
        // that is swiped next; first throws if no stored entry is shown there.
        val symbol = watchlist().first { s -> shown().first().contains(s) }

        // a swipe towards the start, as the list's touch helper reports it
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // ItemTouchHelper does not expose its callback, so it is read through reflection from the
        // private mCallback field, and getDeclaredField throws if no field has that name.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        callback.onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.START)
        backend.waitFor("the symbol out of the watch list") { symbol !in watchlist() }

        // back on the screen (it reloads on resume): the symbol stays away
        controller.pause().resume()
        // Ten idle rounds give the reload started on resume time to redraw the rows before they
        // are read.
        SignedInApp.idle(10)
        assertFalse(shown().toString(), shown().any { it.contains(symbol) })
    }
}
