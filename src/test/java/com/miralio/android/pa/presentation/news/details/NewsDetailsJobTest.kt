/*
 * Opens a news article the way a push names it, using a NewsItem built from the stub's first
 * English article with only its id, title and pair filled in. The details screen must load the
 * article's full text from the stub. Liking the article must raise the shown count by one. Opening
 * the article a second time must show the checked like icon.
 */
package com.miralio.android.pa.presentation.news.details

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import backend.BackendStub
import com.miralio.android.pa.presentation.waitFor
import com.miralio.android.pa.domain.model.NewsItem
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.trader.watch.R
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A news article (as a news push names it): the full text from the news service, and liking it. */
@RunWith(RobolectricTestRunner::class)
class NewsDetailsJobTest {

    private val backend = BackendStub.start(tickMillis = 0)

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun theArticleLoadsAndKeepsTheUsersLike() {
        // The experiment setting is stored as a JSON string in the stub's config before sign-in,
        // so it is already there when the app signs in.
        backend.state.config["experiment_newsvotes"] = """{"participate":true,"organic_only":false,"group":"B"}"""
        SignedInApp.signIn(backend)
        val main = SignedInApp.openMain()
        val article = backend.state.newsJson().first { it["lang"] == "en" }
        val pushed = NewsItem(article["id"] as String, Date(), "forex", null, null, article["title"] as String, "", article["currency_pair"] as String?, null)
        fun open(): Activity {
            // Each call starts a new details screen from main and follows it, so the second open
            // reads the like state anew.
            NewsDetailsActivity.startFromActivity(main, pushed, null)
            return SignedInApp.follow(main)
        }

        val screen = open()
        backend.waitFor("the article's text") { article["text"] in SignedInApp.texts(screen.window.decorView) }
        val count = screen.findViewById<TextView>(R.id.likeCountView).text.toString().toInt()
        screen.findViewById<ImageView>(R.id.likeView).performClick()
        // Checked with no wait, so the count must change as soon as the click is handled.
        assertEquals(count + 1, screen.findViewById<TextView>(R.id.likeCountView).text.toString().toInt())

        // opened again, the article shows the user's like
        val again = open()
        // The like state is read through the resource the icon's drawable was created from.
        backend.waitFor("the user's like") { shadowOf(again.findViewById<ImageView>(R.id.likeView).drawable).createdFromResId == R.drawable.ic_like_checked }
    }
}
