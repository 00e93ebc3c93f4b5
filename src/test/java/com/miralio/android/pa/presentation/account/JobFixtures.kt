package com.miralio.android.pa.presentation.account

import backend.BackendStub
import com.google.gson.JsonPrimitive
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.presentation.entry.EntryActivity
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** Lets the main looper and the app's threads run until [check] holds; the failure names the server's last answers. */
fun BackendStub.waitFor(what: String, check: () -> Boolean) {
    var waits = 0
    while (!check()) {
        assertTrue("waited for $what; last requests: " + received().takeLast(3).map { "${it.method} ${it.path} ${it.status}" }, waits++ < 100)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        Thread.sleep(30)
    }
}

/**
 * Signs the demo user in from the entry screen, as a user of the broker's markets app (the server's setting that
 * LoginPresenter's eligibility rule reads), and waits for the profile's screens to have their scope.
 */
fun BackendStub.signInDemoUser(): EntryActivity {
    val user = state.users.values.single { it.email == BackendStub.DEMO_EMAIL }
    synchronized(state) { state.settingsOf(user)["markets_app_clients"] = JsonPrimitive(true) }
    val entry = Robolectric.buildActivity(EntryActivity::class.java).setup().get()
    entry.helper.login(BackendStub.DEMO_EMAIL, BackendStub.DEMO_PASSWORD, true).blockingGet()
    waitFor("the profile's screens") { TraderApp.terminalComponentBuilder != null }
    return entry
}
