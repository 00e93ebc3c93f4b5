package com.miralio.android.pa.presentation.profile.kyc

import android.view.View
import android.widget.TextView
import backend.BackendStub
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.android.pa.presentation.waitFor
import com.miralio.trader.watch.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The verification progress of the signed-in demo user's profile, as the server's KYC profile has it: e-mail verified
 * and personal details approved (2 of 5), no phone, no documents, so the first step is asked for and no deadline shown.
 */
@RunWith(RobolectricTestRunner::class)
class KycProgressJobTest {

    private val backend = BackendStub.start(tickMillis = 0)

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun theProgressFollowsTheProfile() {
        SignedInApp.signIn(backend)
        val host = SignedInApp.openMain()
        val fragment = KycProgressFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow() // no screen hosts it yet
        backend.waitFor("the progress") { fragment.view?.findViewById<TextView>(R.id.progressView)?.text == "2/5" }

        val view = fragment.requireView()
        assertEquals(host.getString(R.string.kyc_progress_view_label_step1), view.findViewById<TextView>(R.id.messageView).text.toString())
        assertEquals(host.getString(R.string.kyc_progress_view_btn_continue), view.findViewById<TextView>(R.id.continueView).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.remainingView).visibility)
    }
}
