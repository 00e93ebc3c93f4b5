/*
 * Checks the passcode flow. A code typed twice on the set screen ends it with RESULT_OK. The lock
 * screen then stays open after a wrong code and finishes after the code that was set.
 */
package com.miralio.android.pa.presentation.security

import android.app.Activity
import backend.BackendStub
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.trader.watch.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The passcode lock: a code set twice alike is kept, and the lock screen opens only for it. */
@RunWith(RobolectricTestRunner::class)
class PasscodeJobTest {

    private val backend = BackendStub.start(tickMillis = 0)

    @After
    fun tearDown() = backend.shutdown()

    /**
     * The list's index equals the digit, so keys[7] is num7.
     */
    private val keys = listOf(R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9)

    /**
     * Subtracting '0' turns a digit character into its index, so '3' → 3 → num3. A non-digit would
     * be out of range.
     */
    private fun Activity.type(code: String) = code.forEach { findViewById<android.view.View>(keys[it - '0']).performClick() }

    @Test
    fun theCodeSetUnlocksTheLockScreen() {
        SignedInApp.signIn(backend)
        val main = SignedInApp.openMain()
        SetCodeActivity.start(main)
        val set = SignedInApp.follow<SetCodeActivity>(main)
        set.type("1397")
        // The same code a second time confirms it.
        set.type("1397")
        assertEquals(Activity.RESULT_OK, shadowOf(set).resultCode)

        CheckCodeActivity.launch(main)
        val lock = SignedInApp.follow<CheckCodeActivity>(main)
        // A wrong code leaves the lock screen open.
        lock.type("1234")
        SignedInApp.idle(3)
        assertFalse(lock.isFinishing)
        lock.type("1397")
        SignedInApp.idle(3)
        assertTrue(lock.isFinishing)
    }
}
