/*
 * Opens the native terminal for an account and, when the terminal returns RESULT_OK, logs out and
 * finishes. start and startTutorial launch this screen with the account, origin and, for the
 * tutorial, a tutorial flag. onActivityReady attaches this view to the presenter and asks it to
 * open the terminal. The openTerminal view callback then launches TerminalActivity for a result. A
 * companion-level flag and instance count are shared by all instances and read through isOpen().
 * openTime marks when the screen opened, survives recreation through saved state, and gives the
 * session length sent to analytics.
 */
package com.miralio.android.pa.terminal

import unnamed.TerminalMode

import unnamed.ScreenName

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.miralio.android.pa.analytics.TerminalClosed
import com.miralio.android.pa.domain.model.AccountStatus
import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.domain.model.Platform
import com.miralio.android.pa.domain.model.ServerType
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.android.pa.terminal.terminal.TerminalActivity
import com.miralio.trader.watch.R
import java.util.Date
import javax.inject.Inject
import unnamed.AccountModel
import unnamed.AnalyticsTracker2
import unnamed.AccountSelectPresenter

class TerminalEntryActivity : DaggerWatchListActivity(), AccountSelectPresenter.View {

    @Inject
    lateinit var presenter: AccountSelectPresenter

    @Inject
    lateinit var account: AccountModel

    @Inject
    lateinit var origin: ScreenName

    @Inject
    @JvmField
    var tutorialMode = false

    /**
     * Set at construction, then replaced in onActivityReady from saved state, so recreation keeps
     * the original start time.
     */
    private var openTime: Long = Date().time

    override fun openTerminal() {
        // The request code ties the result back to the check in onActivityResult.
        TerminalActivity.startForResult(this, TERMINAL_REQUEST_CODE, origin)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK ends the session; a cancelled or other result leaves this screen open.
        if (requestCode == TERMINAL_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            finishTerminal()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) {
            return
        }
        // Replacing the intent makes later getIntent calls see the newest extras.
        setIntent(intent)
        // When an existing instance is reused, the incoming extras replace the injected account
        // and tutorial flag before the terminal is opened again.
        account = intent.getSerializableExtra("account") as AccountModel
        tutorialMode = intent.getBooleanExtra("tutorial_mode", false)
        presenter.openTerminal(account, tutorialMode)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored so a recreated instance measures the session from the first open, not from the
        // recreation.
        outState.putLong(KEY_OPEN_TIME, openTime)
        super.onSaveInstanceState(outState)
    }

    override fun onInjectedDestroy() {
        presenter.destroy()
        // start() clears the old terminal only after the new one is ready, so the flag falls with
        // the last instance.
        openInstances--
        if (openInstances == 0) isOpen = false
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        setContentView(R.layout.activity_entry_terminal)
        // If there is no saved state, or the key is missing, the timer starts now.
        openTime = savedInstanceState?.getLong(KEY_OPEN_TIME, Date().time) ?: Date().time
        presenter.attachView(this)
        presenter.openTerminal(account, tutorialMode)
        // The flag is raised and the count bumped only after the terminal has been requested.
        isOpen = true
        openInstances++
    }

    private fun finishTerminal() {
        // Tutorial sessions send no TerminalClosed event.
        when (tutorialMode) {
            false -> trackTerminalClosed()
            true -> {}
        }
        // Logout comes before the flag is cleared and the activity finishes.
        presenter.logoutAndFinish()
        isOpen = false
        finish()
    }

    private fun trackTerminalClosed() {
        // Integer division turns milliseconds into whole seconds, truncating: 90500 ms becomes 90.
        val sessionTime = (Date().time - openTime) / 1000
        AnalyticsTracker2.trackEvent(
            TerminalClosed(
                account.isRealAccount,
                account.accountType,
                TerminalMode.NATIVE,
                false,
                sessionTime
            )
        )
    }

    companion object {

        private const val TERMINAL_REQUEST_CODE = 103

        private const val KEY_OPEN_TIME = "open_time"

        /**
         * Process-wide state shared by every instance, exposed read-only through isOpen().
         */
        private var isOpen = false

        /**
         * Counts live instances so that only the last destroyed one clears isOpen.
         */
        private var openInstances = 0

        fun start(context: Context, account: AccountModel, origin: ScreenName) {
            val starter = Intent(context, TerminalEntryActivity::class.java)
            starter.putExtra("account", account)
            starter.putExtra("origin", origin)
            // NEW_TASK lets a non-activity context start this screen; CLEAR_TOP removes activities
            // above an existing instance in the task.
            starter.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(starter)
        }

        fun startTutorial(context: Context, origin: ScreenName) {
            val starter = Intent(context, TerminalEntryActivity::class.java)
            // Placeholder demo account for the tutorial
            starter.putExtra(
                "account", AccountModel(
                    "",
                    "",
                    0.0,
                    0.0,
                    0.0,
                    0.0,
                    0.0, 0.0, 0.0, 0.0, "", false, ServerType.DEMO,
                    "USD",
                    AccountStatus.Active,
                    AccountType.Standard, Platform.MT5, "",0, 0, null, "", "", emptyList(), null, null, 0, 0.0,null
                )
            )
            // onNewIntent reads tutorial_mode and defaults it to false, so only this starter turns
            // tutorial mode on.
            starter.putExtra("origin", origin)
            starter.putExtra("tutorial_mode", true)
            starter.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(starter)
        }

        fun isOpen() = isOpen
    }
}
