package com.miralio.android.pa.presentation.settings

import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.presentation.SignedInApp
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

/** Settings: the app's language (kept, and the main screen rebuilt in it) and the terminal trades open in. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest {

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
        assertTrue(SignedInApp.texts(list).toString(), "Español" in SignedInApp.texts(list))

        (0 until list.childCount).map { list.getChildAt(it) }.single { "Español" in SignedInApp.texts(it) }.performClick()
        assertEquals(Locale("es"), (settings.application as TraderApp).getStoredLocale(settings))
        assertEquals(PrivateAreaActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }

    @Test
    fun theTerminalChosenIsKept() {
        SignedInApp.signIn(backend)
        val main = SignedInApp.openMain()
        fun open() = SettingsActivity.start(main, Screen.Terminal).let { Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup() }
        val first = open()
        first.get().findViewById<RadioButton>(R.id.mtTerminalCheckView).performClick()
        first.pause().stop().destroy()

        assertTrue(open().get().findViewById<RadioButton>(R.id.mtTerminalCheckView).isChecked)
    }
}
