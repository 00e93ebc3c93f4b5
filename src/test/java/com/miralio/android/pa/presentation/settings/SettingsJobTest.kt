/*
 * Checks three settings screens, each opened from the main screen through SettingsActivity with a
 * Screen value. Picking Spanish must store the es locale and restart the main activity. A terminal
 * picked must still be checked when the screen opens again. After the notification service
 * registers a device with a token, unticking news must reach that device's filters at the stub.
 */
package com.miralio.android.pa.presentation.settings

import android.content.Intent
import android.widget.CheckBox
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.android.pa.presentation.waitFor
import com.miralio.android.pa.service.NotificationManagerService
import com.miralio.android.pa.presentation.main.PrivateAreaActivity
import com.miralio.android.pa.presentation.settings.SettingsActivity.Companion.Screen
import com.miralio.trader.watch.R
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Settings: the app's language (kept, and the main screen rebuilt in it), the terminal trades open in, and the notification filters (sent for the device the push service registered). */
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest {

    /**
     * A new instance per test method gives each test its own stub, which tearDown stops.
     */
    private val backend = BackendStub.start(tickMillis = 0)

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun aLanguagePickedIsKeptAndTheMainScreenRestarts() {
        SignedInApp.signIn(backend)
        val main = SignedInApp.openMain()
        SettingsActivity.start(main, Screen.Language)
        val settings = SignedInApp.follow<SettingsActivity>(main)
        val list = settings.findViewById<RecyclerView>(R.id.listView)
        // The failure message lists every text in the list.
        assertTrue(SignedInApp.texts(list).toString(), "Español" in SignedInApp.texts(list))

        (0 until list.childCount).map { list.getChildAt(it) }.single { "Español" in SignedInApp.texts(it) }.performClick()
        // The choice is read back from the app's stored locale, not from the screen.
        assertEquals(Locale("es"), (settings.application as TraderApp).getStoredLocale(settings))
        // The next activity started must be the main activity, which rebuilds the main screen in
        // the new language.
        assertEquals(PrivateAreaActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }

    @Test
    fun theTerminalChosenIsKept() {
        SignedInApp.signIn(backend)
        val main = SignedInApp.openMain()
        // Each call consumes the intent that start queued on main and builds a live activity from
        // it.
        fun open() = SettingsActivity.start(main, Screen.Terminal).let { Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup() }
        val first = open()
        first.get().findViewById<RadioButton>(R.id.mtTerminalCheckView).performClick()
        // The first instance is torn down fully, so the second can only learn the choice from
        // storage.
        first.pause().stop().destroy()

        assertTrue(open().get().findViewById<RadioButton>(R.id.mtTerminalCheckView).isChecked)
    }

    @Test
    fun aRegisteredDeviceGetsTheNotificationFiltersPicked() {
        SignedInApp.signIn(backend)
        val main = SignedInApp.openMain()
        // the push token arrives and the service registers the device at the server
        Robolectric.buildService(NotificationManagerService::class.java).create().get()
            .onHandleWork(Intent("ACTION_SET_TOKEN").putExtra("EXTRA_PROVIDER", "fcm").putExtra("EXTRA_TOKEN", "token-1"))
        // Exactly one device must be registered after the token arrives.
        val device = backend.state.devices.values.single()
        assertEquals("token-1", device.token)

        SettingsActivity.start(main, Screen.Notification)
        val settings = SignedInApp.follow<SettingsActivity>(main)
        val news = settings.findViewById<CheckBox>(R.id.notificationNewsCheckView)
        // News starts enabled, so the click turns it off.
        assertTrue(news.isChecked)
        news.performClick()
        // The stub's device record changes only after the app has sent the filters.
        backend.waitFor("the filters at the server") { device.filters["news_enabled"] == false }
        // The untouched calendar filter must still be true at the server.
        assertEquals(true, device.filters["calendar_enabled"])
    }
}
