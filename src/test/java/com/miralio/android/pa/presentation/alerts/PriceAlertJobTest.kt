package com.miralio.android.pa.presentation.alerts

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.google.gson.JsonObject
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.presentation.alerts.alert.NewPriceAlertActivity
import com.miralio.android.pa.presentation.alerts.list.PriceAlertListActivity
import com.miralio.android.pa.presentation.entry.EntryActivity
import com.miralio.android.pa.presentation.main.PrivateAreaActivity
import com.miralio.trader.watch.R
import com.squareup.picasso.PicassoProvider
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.ScreenName

/**
 * Price alerts on the main screen's live quotes: one set on the new-alert screen is saved at the server and listed;
 * "clear all" removes it at the server.
 */
@RunWith(RobolectricTestRunner::class)
class PriceAlertJobTest {

    private val backend = BackendStub.start(tickMillis = 0)
    private val user = backend.state.users.values.single()

    @After
    fun tearDown() = backend.shutdown()

    private fun idle(until: () -> Boolean) {
        var waits = 0
        while (!until() && waits++ < 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /** Signs in and opens the main screen, which opens the watch list's quote stream. */
    private fun openMainScreen(): PrivateAreaActivity {
        backend.state.putSettings(user, JsonObject().apply { addProperty("markets_app_clients", true) })
        val stale = TraderApp.terminalComponentBuilder // a static: an earlier test's sign-in may have left one
        val entry = Robolectric.buildActivity(EntryActivity::class.java).setup().get()
        entry.helper.login(BackendStub.DEMO_EMAIL, BackendStub.DEMO_PASSWORD, true).blockingGet()
        idle { TraderApp.terminalComponentBuilder.let { it != null && it !== stale } }
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        return Robolectric.buildActivity(PrivateAreaActivity::class.java).setup().get()
    }

    private fun listed(list: PriceAlertListActivity) = list.findViewById<RecyclerView>(R.id.listView).adapter!!.itemCount

    @Test
    fun anAlertIsSetListedAndCleared() {
        val main = openMainScreen()
        backend.state.setPrice("EURUSD", 1.1)
        NewPriceAlertActivity.start(main, "EURUSD", ScreenName.PRICE_ALERT_LIST)
        val screen = Robolectric.buildActivity(NewPriceAlertActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle { screen.findViewById<TextView>(R.id.currentPriceView).text.isNotEmpty() }
        screen.findViewById<View>(R.id.priceView).findViewById<EditText>(R.id.iv_valueView).setText("1.12")
        screen.findViewById<View>(R.id.saveButton).performClick()
        idle { screen.isFinishing }
        val alert = backend.state.alertsOf(user).single()
        assertEquals("EURUSD" to 1.12, alert.instrument to alert.price)

        PriceAlertListActivity.start(main, ScreenName.PRICE_ALERT_LIST)
        val list = Robolectric.buildActivity(PriceAlertListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle { listed(list) > 0 }
        assertTrue(listed(list) > 0)
        list.findViewById<Toolbar>(R.id.toolbarView).menu.performIdentifierAction(R.id.action_clear_all, 0)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle { listed(list) == 0 && backend.state.alertsOf(user).isEmpty() }
        assertEquals(0, listed(list))
        assertEquals(emptyList<Any>(), backend.state.alertsOf(user))
    }
}
