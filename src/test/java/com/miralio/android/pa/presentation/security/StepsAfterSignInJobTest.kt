/*
 * Checks the steps that a startup config triggers after sign-in. The test installs a KYC flow of
 * three steps and stores three invoices in the user's settings, then signs in. It builds each
 * started screen in turn from the previous one's started intents: set passcode, the reminder, then
 * demo trading. Declining the tutorial must lead to the terminal entry screen. Finally the refresh
 * service runs, and the stored invoices must be emptied at the server.
 */
package com.miralio.android.pa.presentation.security

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import backend.BackendStub
import com.google.gson.JsonObject
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.android.pa.presentation.onboarding.AskTutorialActivity
import com.miralio.android.pa.presentation.reminder.ReminderActivity
import com.miralio.android.pa.presentation.waitFor
import com.miralio.android.pa.presentation.welcome.start.StartDemoTradingActivity
import com.miralio.android.pa.service.RefreshDataService
import com.miralio.android.pa.terminal.TerminalEntryActivity
import com.miralio.trader.watch.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The steps the startup config's KYC flow sets after sign-in, one at a time: the PIN (a mistyped repeat is asked
 * again), a reminder, then demo trading (the tutorial declined); the background refresh settles the stored invoices.
 */
@RunWith(RobolectricTestRunner::class)
class StepsAfterSignInJobTest {

    private val backend = BackendStub.start(tickMillis = 0)
    private val user = backend.state.users.values.single()

    @After
    fun tearDown() = backend.shutdown()

    private val keys = listOf(R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9)

    /**
     * Drains every activity started from the screen, in start order, until the queue is empty.
     */
    private fun started(from: Activity) = generateSequence { shadowOf(from).nextStartedActivity }.toList()

    /**
     * The character minus '0' gives the key index, so '5' clicks num5.
     */
    private fun Activity.type(code: String) = code.forEach { findViewById<View>(keys[it - '0']).performClick() }

    @Test
    fun theStepsAfterSignInOpenOneAfterAnother() {
        // Set before sign-in: the login_no_phone event fires always and lists the steps in the
        // order they must open.
        backend.state.config["kyc_flow"] = """{"events": {"login_no_phone": {"frequency": "always", "steps": [
            {"name": "set_passcode"}, {"name": "reminder_fund_your_account"}, {"name": "start_demo_trading"}]}}}"""
        // Three invoices are stored in the user's settings, and the refresh at the end must clear
        // them.
        backend.state.settingsOf(user)["invoices"] = JsonObject().apply { addProperty("inv-1", 100); addProperty("inv-2", 250.5); addProperty("inv-3", 40) }
        SignedInApp.signIn(backend)
        val main = SignedInApp.openMain()

        // the main screen opens itself (its home tab), then the first step
        val set = Robolectric.buildActivity(SetCodeActivity::class.java, started(main).single { it.component!!.className == SetCodeActivity::class.java.name }).setup().get()
        // The first entry of the code.
        set.type("2580")
        // A repeat that differs, with two digits swapped, must not finish the screen.
        set.type("2850")
        assertFalse(set.isFinishing)
        // Typing the first code again is accepted, ending the step with RESULT_OK.
        set.type("2580")
        assertEquals(Activity.RESULT_OK, shadowOf(set).resultCode)

        // The reminder must be the only activity the passcode screen started.
        val reminder = Robolectric.buildActivity(ReminderActivity::class.java, started(set).single()).setup()
        reminder.get().findViewById<View>(R.id.okButton).performClick()
        // Destroying the reminder after OK comes before reading what it started, and exactly one
        // next step is expected.
        reminder.destroy()
        val demo = Robolectric.buildActivity(StartDemoTradingActivity::class.java, started(reminder.get()).single()).setup().get()

        // demo trading asks first whether to take the tutorial; "not now" goes on to the account's terminal
        TraderApp.profileComponent!!.getAppSettings().setAskTutorial(true)
        // Waits until the demo account's balance has loaded before trading.
        backend.waitFor("the demo balance") { demo.findViewById<TextView>(R.id.amountView).text.isNotEmpty() }
        demo.findViewById<View>(R.id.tradeButton).performClick()
        val ask = Robolectric.buildActivity(AskTutorialActivity::class.java, started(demo).single()).setup().get()
        ask.findViewById<View>(R.id.notNowButton).performClick()
        // Not now must start only the terminal entry screen.
        assertEquals(TerminalEntryActivity::class.java.name, started(ask).single().component!!.className)

        // The service's work handler is called directly, on the test thread, with the invoice
        // refresh action.
        Robolectric.buildService(RefreshDataService::class.java).create().get().onHandleWork(Intent("ACTION_REFRESH_INVOICES"))
        // The invoices count as settled once the setting equals an empty JSON object.
        backend.waitFor("the invoices settled") { backend.state.settingsOf(user)["invoices"] == JsonObject() }
    }
}
