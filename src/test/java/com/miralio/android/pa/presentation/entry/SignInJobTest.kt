package com.miralio.android.pa.presentation.entry

import backend.BackendStub
import com.google.gson.JsonObject
import com.miralio.android.pa.TraderApp
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import com.miralio.android.pa.presentation.main.PrivateAreaActivity
import com.miralio.android.pa.presentation.waitFor
import com.squareup.picasso.PicassoProvider
import unnamed.ProfileFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Sign-in from the entry screen: the app's OAuth manager signs the demo user in at the backend's stand-in, the profile
 * scope is built and the main screen builds its tabs in it.
 */
@RunWith(RobolectricTestRunner::class)
class SignInJobTest {

    private val backend = BackendStub.start(tickMillis = 0)

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun signingInLoadsTheProfileAndTheMainScreenBuildsItsTabs() {
        val user0 = backend.state.users.values.single()
        backend.state.putSettings(user0, JsonObject().apply { addProperty("markets_app_clients", true) }) // an eligible user
        val stale = TraderApp.terminalComponentBuilder // a static: an earlier test's sign-in may have left one
        val activity = Robolectric.buildActivity(EntryActivity::class.java).setup().get()
        val user = activity.loginManager.login(BackendStub.DEMO_EMAIL, BackendStub.DEMO_PASSWORD, true).blockingGet()
        assertEquals(BackendStub.DEMO_EMAIL, user.email)
        backend.waitFor("the sign-in's terminal scope") { TraderApp.terminalComponentBuilder.let { it != null && it !== stale } }
        assertNotNull(TraderApp.profileComponent)

        Robolectric.setupContentProvider(PicassoProvider::class.java) // the host creates the manifest's providers
        val main = Robolectric.buildActivity(PrivateAreaActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        val tabs = main.supportFragmentManager.fragments
        assertTrue(tabs.toString(), tabs.any { it is ProfileFragment && it.view != null })
    }
}
