/*
 * Checks the economic calendar tab against the stub's calendar data. The first event dated today
 * or later must appear in the list, and tapping the top row must open a details screen that shows
 * it. Sharing from the details screen must post the event to the sharing endpoint and start a
 * chooser. The link at the end of the chooser's text is then fetched with OkHttp and must answer
 * 200.
 */
package com.miralio.android.pa.presentation.calendar

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.miralio.android.pa.presentation.waitFor
import backend.Fmt
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.android.pa.presentation.calendar.details.CalendarDetailsActivity
import com.miralio.trader.watch.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/** The economic calendar: the week's events from the calendar service, one event's details, and sharing it. */
@RunWith(RobolectricTestRunner::class)
class CalendarJobTest {

    private val backend = BackendStub.start(tickMillis = 0)

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun theCalendarListsTheWeeksEventsAndSharesOne() {
        SignedInApp.signIn(backend)
        val main = SignedInApp.openMain()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<CalendarFragment>().single()
        val listView = tab.requireView().findViewById<RecyclerView>(R.id.listView)
        // The dates are compared as strings, which puts them in order only when date_utc begins in
        // the same day format that Fmt.day produces.
        val first = backend.state.calendarJson().first { (it["date_utc"] as String) >= Fmt.day(backend.state.now()) }
        backend.waitFor("the week's events") { first["event"] in SignedInApp.texts(listView) }

        // Child 0 is the top bound row, and the details check assumes it shows the event found
        // above.
        listView.getChildAt(0).performClick()
        val details = SignedInApp.follow<CalendarDetailsActivity>(main)
        assertTrue(first["event"] in SignedInApp.texts(details.window.decorView))

        details.onOptionsItemSelected(RoboMenuItem(R.id.action_share))
        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity can still take
        // it below.
        backend.waitFor("the shared link") { shadowOf(details).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
        val share = backend.received().single { it.path.startsWith("/api/sharing/calendar") }
        assertTrue(share.body, share.body.contains(first["event"] as String))
        val chooser = shadowOf(details).nextStartedActivity
        val link = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The link is the text after the last space, so the shared text must end with the URL; the
        // call runs for real against it.
        assertEquals(200, okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(link.substringAfterLast(' ')).build()).execute().code)
    }
}
