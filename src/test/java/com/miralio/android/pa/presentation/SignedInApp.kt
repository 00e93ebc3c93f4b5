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
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The host's part for job tests of signed-in screens: sign-in at the backend stand-in, the main screen, started screens. */
object SignedInApp {

    fun idle(rounds: Int = 10) = repeat(rounds) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        Thread.sleep(30)
    }

    /** Signs the demo user in from the entry screen; the server knows the user as a markets-app client (the broker build's rule). */
    fun signIn(backend: BackendStub) {
        (RuntimeEnvironment.getApplication() as TraderApp).run { clearProfileComponent(); releaseTerminalInjector() }
        backend.state.users.values.forEach { backend.state.settingsOf(it)["markets_app_clients"] = JsonPrimitive(true) }
        val entry = Robolectric.buildActivity(EntryActivity::class.java).setup().get()
        entry.helper.login(BackendStub.DEMO_EMAIL, BackendStub.DEMO_PASSWORD, true).blockingGet()
        var waits = 0
        while (TraderApp.profileComponent == null && waits++ < 80) idle(1)
        idle(3)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    fun openMain(): PrivateAreaActivity = Robolectric.buildActivity(PrivateAreaActivity::class.java).setup().get().also { idle(20) }

    /** Builds the screen that [from] started last, with its intent, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> follow(from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started nothing")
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
