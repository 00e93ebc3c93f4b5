/*
 * Checks the Premier banner on the home screen and its details screen. The stub is given a real
 * account, a confirmed 6000 deposit and a traded volume for the user before sign-in. The test
 * opens the home tab, waits for a Premier banner among the banner items and pages to it. It then
 * checks the level name shown, taps the banner and checks the next level on the details screen.
 */
package com.miralio.android.pa.presentation.premier

import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import backend.BackendStub
import com.google.gson.JsonObject
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.android.pa.presentation.waitFor
import com.miralio.trader.watch.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.PremierBanner
import unnamed.ResourceIds3

/**
 * The home screen's banner shows the Premier level the server says the user reached (deposits and traded volume), and its
 * details the next one. The broker build's flag keeps the home tab off the main screen, so the test hosts it there.
 */
@RunWith(RobolectricTestRunner::class)
class PremierJobTest {

    private val backend = BackendStub.start(tickMillis = 0)

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun theBannerShowsTheLevelReachedAndItsDetailsTheNext() {
        val state = backend.state
        val user = state.users.values.single()
        val real = state.createAccount(user, "real-standard", "Real", BackendStub.DEMO_PASSWORD, BackendStub.DEMO_PASSWORD, null, 500, "USD")
        // The deposit uses method 2 and credits the real account. Together with the traded volume
        // below, this is the state the stub rates as Preferred, with Elite as the next level.
        val deposit = state.createInvoice(user, "deposit", 2, JsonObject().apply { addProperty("account", real.number); addProperty("amount", 6000) })
        state.confirmDeposit(user, deposit.id)
        // The write is made under the state object's lock, so any code that synchronizes on the
        // same object sees it complete.
        synchronized(state) { user.tradedUsd = 1_250_000.0 }

        SignedInApp.signIn(backend)
        val main = SignedInApp.openMain()
        val home = SignedInApp.openHome(main)
        backend.waitFor("the premier banner") { home.bannerAdapter.items.any { it is PremierBanner } }
        val pager = home.requireView().findViewById<ViewPager2>(R.id.bannerViewPager)
        // Passing false jumps straight to the Premier page without smooth scrolling, and the idle
        // call after it lets the page bind.
        pager.setCurrentItem(home.bannerAdapter.items.indexOfFirst { it is PremierBanner }, false)
        SignedInApp.idle(3)
        val status = pager.findViewById<TextView>(R.id.statusView)
        assertEquals(main.getString(R.string.premier_view_status_premier_preferred), status.text.toString())

        (status.parent as View).performClick()
        val details = SignedInApp.follow<PremierDetailsActivity>(main)
        assertEquals(main.getString(R.string.premier_view_status_premier_elite), details.findViewById<TextView>(ResourceIds3.nextStatusView).text.toString())
    }
}
