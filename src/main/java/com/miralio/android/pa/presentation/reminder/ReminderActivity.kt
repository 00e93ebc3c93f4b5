/*
 * Shows one Reminder, read from the launch intent, as a dialog over a transparent window. It then
 * turns the user's choice into a step of the KYC flow. Each Reminder subtype gets its own title,
 * text and button strings. HurryUpGrace instead gets a custom content view that shows its days
 * left. The continue button sets a flag before finishing. The destroy hook reads that flag: it
 * either moves the flow to the next step, or skips ahead when the screen closed any other way.
 */
package com.miralio.android.pa.presentation.reminder

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.miralio.android.pa.analytics.ReminderContinueClicked
import com.miralio.android.pa.analytics.ReminderNotNowClicked
import com.miralio.android.pa.analytics.ReminderShown
import com.miralio.android.pa.domain.interactor.model.reminder.Reminder
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.dialog_warning.*
import unnamed.AnalyticsTracker2
import unnamed.KycFlowController

class ReminderActivity : DaggerWatchListActivity() {

    @Inject
    lateinit var stateMachine: KycFlowController
    private lateinit var reminder: Reminder
    // Set when the user chose to continue; decides the event and next step on destroy.
    private var continued = false

    companion object Launcher {
        /**
         * The "reminder" extra key must match the key read in onActivityReady.
         */
        fun start(activity: Activity, reminder: Reminder) {
            val intent = Intent(activity, ReminderActivity::class.java)
            intent.putExtra("reminder", reminder)
            activity.startActivity(intent)
        }
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        setContentView(R.layout.dialog_warning)

        // A missing extra, or one that is not a Reminder, fails fast with
        // IllegalArgumentException.
        reminder = intent?.getSerializableExtra("reminder") as? Reminder ?: throw IllegalArgumentException("reminder not set")

        // The subtype's simple class name is the label for this event and for the continue and
        // not-now events on destroy.
        AnalyticsTracker2.trackEvent(ReminderShown(reminder::class.simpleName!!))

        // Each subtype maps to its title, text and button strings. A subtype not listed falls to
        // else, which returns without setting any texts or click listeners.
        when (reminder) {
            is Reminder.ContinueRegistration -> showWarning(R.string.reminder_view_registration_label_text, R.string.reminder_view_registration_label_text2, R.string.reminder_view_registration_btn_continue)
            is Reminder.Identity -> showWarning(R.string.reminder_view_identity_label_text, R.string.reminder_view_identity_label_text2, R.string.reminder_view_identity_btn_continue)
            is Reminder.Address -> showWarning(R.string.reminder_view_address_label_text, R.string.reminder_view_address_label_text2, R.string.reminder_view_address_btn_continue)
            is Reminder.TellAboutYourself -> showWarning(R.string.reminder_view_toy_label_text, R.string.reminder_view_toy_label_text2, R.string.reminder_view_toy_btn_continue)
            is Reminder.HurryUp -> showWarning(R.string.reminder_view_hurry_up_label_text, R.string.reminder_view_hurry_up_label_text2, R.string.reminder_view_hurry_up_btn_continue)
            is Reminder.HurryUpGrace -> showCustomWarning(R.string.reminder_view_hurry_up_grace_label_text, HurryUpGraceInflater(reminder, this), R.string.reminder_view_hurry_up_grace_btn_continue)
            is Reminder.FundYourAccount -> showWarning(R.string.reminder_view_fund_label_text, R.string.reminder_view_fund_label_text2, R.string.reminder_view_fund_btn_continue)
            else -> return
        }
    }

    private fun showWarning(titleRes: Int, textRes: Int, buttonRes: Int) {
        titleView.setText(titleRes)
        textView.setText(textRes)
        okButton.setText(buttonRes)

        okButton.setOnClickListener {
            finishAsContinued()
        }
        closeButton.setOnClickListener {
            finish()
        }
    }

    /**
     * Builds the content view for HurryUpGrace and is used as a (ViewGroup) -> View function. The
     * cast throws if it is given any other Reminder, so it is only created in the HurryUpGrace
     * branch. Inflating with attachToRoot false uses the parent only for layout params. The caller
     * adds the view itself.
     */
    private class HurryUpGraceInflater(private val reminder: Reminder, private val activity: ReminderActivity) : (ViewGroup) -> View {
        override fun invoke(parent: ViewGroup): View {
            val view = LayoutInflater.from(activity).inflate(R.layout.layout_reminder_hurry_up_grace, parent, false)
            val dayLeft = view.findViewById<TextView>(R.id.dayLeftView)
            dayLeft.text = (reminder as Reminder.HurryUpGrace).dayLeft.toString()
            return view
        }
    }

    private fun showCustomWarning(titleRes: Int, content: (ViewGroup) -> View, buttonRes: Int) {
        titleView.setText(titleRes)
        // Clears the layout's default content so that only the custom view remains.
        contentLayout.removeAllViews()
        contentLayout.addView(content.invoke(contentLayout))

        okButton.setText(buttonRes)

        okButton.setOnClickListener {
            finishAsContinued()
        }
        closeButton.setOnClickListener {
            finish()
        }
    }

    private fun finishAsContinued() {
        continued = true
        finish()
    }

    /**
     * A finish caused by continue records a continue click and asks the controller for the next
     * step. Any other close records "not now" and skips to the next step. This covers the close
     * button, back navigation and the unknown-subtype path. A destroy caused by a configuration
     * change, such as rotation, does neither, because the activity is recreated.
     */
    override fun onInjectedDestroy() {
        if (continued) {
            AnalyticsTracker2.trackEvent(ReminderContinueClicked(reminder::class.simpleName!!))
            stateMachine.showNextStep(this)
        } else if (!isChangingConfigurations) {
            AnalyticsTracker2.trackEvent(ReminderNotNowClicked(reminder::class.simpleName!!))
            stateMachine.skipToNextStep(this)
        }
        super.onInjectedDestroy()
    }
}
