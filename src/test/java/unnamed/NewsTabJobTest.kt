package unnamed

import backend.BackendStub
import com.miralio.android.pa.presentation.waitFor
import com.google.gson.JsonArray
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.trader.watch.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The news tab: the day's news of the user's watch list from the news service, a page at a time. */
@RunWith(RobolectricTestRunner::class)
class NewsTabJobTest {

    private val backend = BackendStub.start(tickMillis = 0)

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun theNewsTabListsTheWatchListsNews() {
        backend.state.users.values.forEach { u -> backend.state.settingsOf(u)["watchlist_instruments"] = JsonArray().apply { add("EURUSD"); add("XAUUSD") } }
        SignedInApp.signIn(backend)
        val main = SignedInApp.openMain()
        // the news tab of the builds that show it, on the main screen
        val tab = NewsFragment()
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        SignedInApp.idle(20)
        val list = tab.childFragmentManager.fragments.filterIsInstance<NewsFragment2>().single()
        fun shown() = (list.requireView().findViewById<RecyclerView>(R.id.listView).adapter as ObjectListAdapter).items
            .filterIsInstance<NewsModel>().map { it.item.title }
        backend.waitFor("the news") { shown().isNotEmpty() }
        val expected = backend.state.newsJson().filter { it["lang"] == "en" && it["currency_pair"] in listOf("EURUSD", "XAUUSD") }.map { it["title"] }
        assertEquals(expected, shown())
    }
}
