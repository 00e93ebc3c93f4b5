/*
 * Enables analytics in the backend's startup config before signing in, so that the main screen has
 * an analytics tab. The test waits until the tab's list shows the newest title of each expected
 * instrument and clicks the first row. It then follows the started details activity, waits for the
 * article's title and checks that the backend's last article request carried that article's id.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.miralio.android.pa.presentation.waitFor
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.android.pa.presentation.analytics.details.TradingAnalyticsDetailsActivity
import com.miralio.android.pa.presentation.analytics.list.TradingAnalyticsListFragment
import com.miralio.trader.watch.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main screen's analytics tab: the latest article of each instrument the build offers, and one article opened. */
@RunWith(RobolectricTestRunner::class)
class TabAnalyticsJobTest {

    private val backend = BackendStub.start(tickMillis = 0)

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun theAnalyticsTabListsTheLatestArticlesAndOpensOne() {
        backend.state.config["analytics"] = true
        SignedInApp.signIn(backend)
        val main = SignedInApp.openMain()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<TabAnalyticsFragment>().single()
        val list = tab.childFragmentManager.fragments.filterIsInstance<TradingAnalyticsListFragment>().single()
        // Sorted newest first, distinctBy keeps each instrument's first, and so latest, article.
        // latest.first() is then the newest of all, which the test expects in the list's first
        // row.
        val latest = backend.state.analyticsJson().filter { it["instrument"] in listOf("USTEC", "JP225") }
            .sortedByDescending { it["date"] as Long }.distinctBy { it["instrument"] }
        backend.waitFor("the latest articles") { SignedInApp.texts(list.view).containsAll(latest.map { it["title"] }) }

        list.requireView().findViewById<RecyclerView>(R.id.listView).getChildAt(0).performClick()
        val details = SignedInApp.follow<TradingAnalyticsDetailsActivity>(main)
        val article = latest.first()
        backend.waitFor("the article") { article["title"] in SignedInApp.texts(details.window.decorView) }
        // The id is the last path segment of the request, with any query string cut off.
        assertEquals(article["id"].toString(), backend.received().last { it.path.startsWith("/api/v2/trading-central/articles/") }.path.substringAfterLast('/').substringBefore('?'))
    }
}
