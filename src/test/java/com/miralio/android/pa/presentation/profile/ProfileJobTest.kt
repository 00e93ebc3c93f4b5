/*
 * Checks two actions on the profile tab. Tapping terms opens a list dialog, and the test waits
 * until it holds all three legal documents. Any activities started so far are drained so the next
 * one read is the page. Suggest-a-feature then opens the web screen, whose loaded URL must be the
 * stub's uservoice path for this user.
 */
package com.miralio.android.pa.presentation.profile

import android.view.View
import android.webkit.WebView
import backend.BackendStub
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.android.pa.presentation.waitFor
import com.miralio.android.pa.presentation.web.WebViewActivity
import com.miralio.trader.watch.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ListDialog
import unnamed.ProfileFragment

/** The profile tab: the terms list the documents of the user's legal entity, and "suggest a feature" loads the server's page. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobTest {

    private val backend = BackendStub.start(tickMillis = 0)

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun theTermsListTheDocumentsAndSuggestAFeatureLoadsItsPage() {
        SignedInApp.signIn(backend)
        val main = SignedInApp.openMain()
        main.selectTab(ProfileFragment::class.java)
        val profile = main.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single()

        profile.requireView().findViewById<View>(R.id.termsButton).performClick()
        // The dialog is found by its tag, the class's simple name, in the profile fragment's child
        // manager.
        fun terms() = SignedInApp.texts(profile.childFragmentManager.findFragmentByTag(ListDialog::class.java.simpleName)?.view)
        val documents = listOf(R.string.profile_details_label_terms_agreement, R.string.profile_details_label_terms_general_terms,
            R.string.profile_details_label_terms_partnership).map { main.getString(it) }
        // containsAll ignores order and allows extra rows.
        backend.waitFor("the terms") { terms().containsAll(documents) }

        // Drains every activity started so far, so the one read next is the page opened by the
        // tap.
        while (shadowOf(main).nextStartedActivity != null) Unit
        profile.requireView().findViewById<View>(R.id.userVoiceButton).performClick()
        // peek leaves the intent queued so that follow can consume it.
        backend.waitFor("the page") { shadowOf(main).peekNextStartedActivity() != null }
        val page = SignedInApp.follow<WebViewActivity>(main)
        val user = backend.state.users.values.single()
        // The URL is the stub's base URL plus the uservoice path, the en locale and the user's
        // uid.
        assertEquals("${backend.state.baseUrl}uservoice/?locale=en&user=${user.uid}", shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
