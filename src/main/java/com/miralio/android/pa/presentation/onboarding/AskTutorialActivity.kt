/*
 * Asks the user whether to start the tutorial and logs the answer as a TutorialStartPrompt event.
 * Accepting opens the terminal entry screen. Declining, the close icon and the back button all go
 * through finishTutorial, which hands control to KycFlowController for the next step. Every path
 * then closes this activity.
 */
package com.miralio.android.pa.presentation.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.miralio.android.pa.analytics.TutorialStartPrompt
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_onboarding_tutorial.*
import unnamed.AnalyticsTracker2
import unnamed.Navigator
import unnamed.AppSettings2
import unnamed.KycFlowController

class AskTutorialActivity : DaggerWatchListActivity() {

    @Inject
    lateinit var stateMachine: KycFlowController

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var userConfig: AppSettings2

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)

        setContentView(R.layout.activity_onboarding_tutorial)

        // Logs next = true, opens the terminal entry screen, then closes this prompt so back does
        // not return to it.
        tryButton.setOnClickListener {
            AnalyticsTracker2.trackEvent(TutorialStartPrompt(next = true))
            navigator.openTerminalEntry(this)
            finish()
        }

        notNowButton.setOnClickListener {
            finishTutorial()
        }

        setupCloseButton()
    }

    /**
     * The toolbar's navigation icon is shown as a close icon and acts the same as "not now".
     */
    fun setupCloseButton() {
        toolbarView.setNavigationIcon(R.drawable.ic_close)
        toolbarView.setNavigationOnClickListener {
            finishTutorial()
        }
    }

    /**
     * Logs next = false, then lets KycFlowController open the next step before this activity
     * closes.
     */
    fun finishTutorial() {
        AnalyticsTracker2.trackEvent(TutorialStartPrompt(next = false))
        stateMachine.showNextStep(this)
        finish()
    }

    /**
     * Overridden without calling super, so back always counts as declining the tutorial.
     */
    override fun onBackPressed() {
        finishTutorial()
    }

    companion object {

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AskTutorialActivity::class.java))
        }
    }
}
