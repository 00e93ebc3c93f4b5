/*
 * Both tests use openNewAlert, which signs in, opens the main screen, sets EURUSD's price on the
 * stub and builds the new-alert screen from the intent the main screen recorded. Each test saves
 * the alert, waits for the screen to finish and reads the stub's alerts for its single user. The
 * first test then adds a second alert on the stub, opens the alert list and clears it through the
 * toolbar menu and its confirmation dialog. The second test checks which price side is stored.
 */
package com.miralio.android.pa.presentation.alerts

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.android.pa.presentation.waitFor
import com.miralio.android.pa.presentation.alerts.alert.NewPriceAlertActivity
import com.miralio.android.pa.presentation.alerts.list.PriceAlertListActivity
import com.miralio.android.pa.presentation.main.PrivateAreaActivity
import com.miralio.trader.watch.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ScreenName

/**
 * Price alerts on the main screen's live quotes: one set on the new-alert screen is saved at the server and listed
 * with another the server holds; "clear all" removes them at the server.
 */
@RunWith(RobolectricTestRunner::class)
class PriceAlertJobTest {

    private val backend = BackendStub.start(tickMillis = 0)
    /**
     * The stub starts with one user; single fails otherwise, and every alert check reads this
     * user's alerts.
     */
    private val user = backend.state.users.values.single()

    @After
    fun tearDown() = backend.shutdown()

    /**
     * Signs in and opens the main screen, which opens the watch list's quote stream, then the new-alert screen on EURUSD
     * (at 1.1) with [price] typed in.
     */
    private fun openNewAlert(price: String): Pair<PrivateAreaActivity, NewPriceAlertActivity> {
        SignedInApp.signIn(backend)
        val main = SignedInApp.openMain()
        // Set once the main screen is open. The wait below then requires a non-empty current price
        // before anything is typed.
        backend.state.setPrice("EURUSD", 1.1)
        NewPriceAlertActivity.start(main, "EURUSD", ScreenName.PRICE_ALERT_LIST)
        val screen = Robolectric.buildActivity(NewPriceAlertActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        backend.waitFor("the current price") { screen.findViewById<TextView>(R.id.currentPriceView).text.isNotEmpty() }
        // The price input is a nested layout, so its edit field is found inside the priceView
        // container.
        screen.findViewById<View>(R.id.priceView).findViewById<EditText>(R.id.iv_valueView).setText(price)
        return main to screen
    }

    /**
     * Counts the adapter's items rather than laid-out rows, so it reaches zero as soon as the data
     * is cleared.
     */
    private fun listed(list: PriceAlertListActivity) = list.findViewById<RecyclerView>(R.id.listView).adapter!!.itemCount

    @Test
    fun anAlertIsSetListedAndCleared() {
        val (main, screen) = openNewAlert("1.12")
        screen.findViewById<View>(R.id.saveButton).performClick()
        backend.waitFor("the screen to close") { screen.isFinishing }
        val alert = backend.state.alertsOf(user).single()
        assertEquals("EURUSD" to 1.12, alert.instrument to alert.price)

        backend.state.addAlert(user, "EURUSD", "bid", 1.08, false, null)
        PriceAlertListActivity.start(main, ScreenName.PRICE_ALERT_LIST)
        // visible() attaches the window, so the RecyclerView lays out its rows and childCount can
        // reach 2.
        val list = Robolectric.buildActivity(PriceAlertListActivity::class.java, shadowOf(main).nextStartedActivity).setup().visible().get()
        val rows = list.findViewById<RecyclerView>(R.id.listView)
        backend.waitFor("the listed alerts") { rows.childCount == 2 }
        // Prices are listed with five decimals, so 1.12 appears as 1.12000 and 1.08 as 1.08000.
        assertTrue(SignedInApp.texts(rows).containsAll(listOf("1.12000", "1.08000")))
        // The menu action only opens a confirmation dialog. Clearing starts from its positive
        // button, so the wait checks both the list and the stub.
        list.findViewById<Toolbar>(R.id.toolbarView).menu.performIdentifierAction(R.id.action_clear_all, 0)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        backend.waitFor("the alerts cleared") { listed(list) == 0 && backend.state.alertsOf(user).isEmpty() }
        assertEquals(0, listed(list))
        assertEquals(emptyList<Any>(), backend.state.alertsOf(user))
    }

    @Test
    fun aTypedPriceStaysWhenTheBuySideIsPicked() {
        val screen = openNewAlert("1.12").second
        // Picking the buy side must keep the typed 1.12 as the price; the stored price type
        // becomes ask.
        screen.findViewById<View>(R.id.buyPriceView).performClick()
        screen.findViewById<View>(R.id.saveButton).performClick()
        backend.waitFor("the screen to close") { screen.isFinishing }
        val alert = backend.state.alertsOf(user).single()
        assertEquals("ask" to 1.12, alert.priceType to alert.price)
    }
}
