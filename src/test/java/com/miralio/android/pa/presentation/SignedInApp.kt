package com.miralio.android.pa.presentation

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendStub
import com.google.gson.JsonPrimitive
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.presentation.entry.EntryActivity
import com.miralio.android.pa.presentation.main.PrivateAreaActivity
import com.squareup.picasso.PicassoProvider
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.HomeFragment

/** Lets the main looper and the app's threads run until [check] holds; the failure names the server's last answers. */
fun BackendStub.waitFor(what: String, check: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 30_000
    while (!check()) {
        assertTrue("waited for $what; last requests: " + received().takeLast(3).map { "${it.method} ${it.path} ${it.status}" }, System.currentTimeMillis() < deadline)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        Thread.sleep(30)
    }
}

/** The host's part for job tests of signed-in screens: sign-in at the backend stand-in, the main screen, started screens. */
object SignedInApp {

    fun idle(rounds: Int = 10) = repeat(rounds) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        Thread.sleep(30)
    }

    /**
     * Drops an earlier sign-in's profile and terminal scopes (statics that survive between tests) and has the server know
     * the users as markets-app clients (the broker build's rule), before a sign-in.
     */
    fun beforeSignIn(backend: BackendStub) {
        (RuntimeEnvironment.getApplication() as TraderApp).run { clearProfileComponent(); releaseTerminalInjector() }
        synchronized(backend.state) { backend.state.users.values.forEach { backend.state.settingsOf(it)["markets_app_clients"] = JsonPrimitive(true) } }
    }

    /**
     * Signs the demo user in from the entry screen, the server knowing the user as a markets-app client (the broker
     * build's rule), and waits for this sign-in's profile scope (the components are statics that survive between tests).
     */
    fun signIn(backend: BackendStub): EntryActivity {
        beforeSignIn(backend)
        val stale = TraderApp.terminalComponentBuilder
        val entry = Robolectric.buildActivity(EntryActivity::class.java).setup().get()
        entry.loginManager.login(BackendStub.DEMO_EMAIL, BackendStub.DEMO_PASSWORD, true).blockingGet()
        backend.waitFor("the profile's screens") { TraderApp.profileComponent != null && TraderApp.terminalComponentBuilder.let { it != null && it !== stale } }
        idle(3)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        return entry
    }

    fun openMain(): PrivateAreaActivity = Robolectric.buildActivity(PrivateAreaActivity::class.java).setup().get().also { idle(20) }

    /** Hosts the home screen on [main] as the non-broker build's tab does (the broker build's flag keeps it off). */
    fun openHome(main: PrivateAreaActivity): HomeFragment =
        HomeFragment().also { main.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }

    /**
     * Builds the screen of type [T] that [from] started, with its intent, as the system would. The started screens are
     * one list for the whole app, so another screen's start that landed late (the entry's after sign-in) is passed over.
     */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified T : Activity> follow(from: Activity): T {
        val intent = generateSequence { shadowOf(from).nextStartedActivity }
            .firstOrNull { it.component?.let { c -> T::class.java.isAssignableFrom(Class.forName(c.className)) } == true }
            ?: error("${from.javaClass.simpleName} started no ${T::class.java.simpleName}")
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
        idle(20)
        return screen
    }

    /** The texts a user sees under [view]. */
    fun texts(view: View?, out: MutableList<String> = ArrayList()): List<String> {
        if (view == null || view.visibility != View.VISIBLE) return out
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }
}
