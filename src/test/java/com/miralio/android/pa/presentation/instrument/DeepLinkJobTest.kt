/*
 * Plays a push opening the app by building EntryActivity with an intent that carries action and
 * symbol extras. The test then builds the main screen and takes the started screen from the
 * application's queue of started intents. The instrument link must open the details screen, whose
 * signals fragment lists the titles of the stub's XAUUSD analytics. The alert link comes while the
 * main screen already exists and must start the price-alerts screen with its symbol once main
 * resumes.
 */
package com.miralio.android.pa.presentation.instrument

import android.content.Intent
import backend.BackendStub
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.android.pa.presentation.alerts.PriceAlertsActivity
import com.miralio.android.pa.presentation.entry.EntryActivity
import com.miralio.android.pa.presentation.main.PrivateAreaActivity
import com.miralio.android.pa.presentation.waitFor
import com.miralio.trader.watch.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push's link opens its screen once the main screen is up: an instrument (with its signals' rows) and its price alerts. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkJobTest {

    private val backend = BackendStub.start(tickMillis = 0)

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun linksOpenTheInstrumentWithItsSignalsAndItsPriceAlerts() {
        SignedInApp.signIn(backend)
        val app = RuntimeEnvironment.getApplication()
        fun tap(action: String, symbol: String) = Robolectric.buildActivity(EntryActivity::class.java,
            Intent(app, EntryActivity::class.java).putExtra("action", action).putExtra("symbol", symbol)).setup()
        // Drains started intents until one targets the screen, dropping the ones before it, and
        // returns null when none matches.
        fun started(screen: Class<*>) = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == screen.name }

        tap("instrument_details", "XAUUSD")
        val main = Robolectric.buildActivity(PrivateAreaActivity::class.java).setup()
        val details = Robolectric.buildActivity(InstrumentDetailsActivity::class.java, started(InstrumentDetailsActivity::class.java)).setup().get()
        // Only the first letter of each title is capitalised, so the titles match the text the
        // rows show.
        val titles = backend.state.analyticsJson().filter { it["instrument"] == "XAUUSD" }.map { (it["title"] as String).replaceFirstChar(Char::titlecase) }
        fun signals() = SignedInApp.texts(details.supportFragmentManager.findFragmentById(R.id.signalFragment)!!.view)
        backend.waitFor("the signals' rows") { signals().containsAll(titles) }
        // Checked after the wait because containsAll passes on an empty list, so the count proves
        // the rows were really found.
        assertEquals(3, titles.size)

        tap("set_alert", "EURUSD")
        // Pausing and resuming main makes it act on the link that arrived while it was already
        // running.
        main.pause().resume()
        assertEquals("EURUSD", started(PriceAlertsActivity::class.java)?.getStringExtra("symbol"))
    }
}
