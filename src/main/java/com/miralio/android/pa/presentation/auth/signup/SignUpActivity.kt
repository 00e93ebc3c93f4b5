/*
 * Runs a sign-up flow by showing one step at a time (country, email, password) as fragments in a
 * single container. The injected presenter drives the flow through the RegistrationView callbacks.
 * Each callback logs an analytics event and then swaps in that step's fragment, so the fragment
 * back stack mirrors the steps visited. The presenter is attached and restored in onCreate and
 * destroyed in onDestroy.
 */
package com.miralio.android.pa.presentation.auth.signup

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.miralio.android.pa.analytics.RegCountryScreenEvent
import com.miralio.android.pa.analytics.RegEmailScreenEvent
import com.miralio.android.pa.analytics.RegPasswordScreenEvent
import com.miralio.android.pa.presentation.base.di.DaggerBaseActivity
import com.miralio.trader.watch.R
import javax.inject.Inject
import unnamed.AnalyticsTracker2
import unnamed.Navigator
import unnamed.RegistrationPresenter
import unnamed.SignUpCountryFragment
import unnamed.SignUpEmailFragment
import unnamed.SignUpPasswordFragment
import unnamed.RegistrationView

class SignUpActivity : DaggerBaseActivity(), RegistrationView {

    @Inject
    lateinit var presenter: RegistrationPresenter
    @Inject
    lateinit var navigator: Navigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_sign_up)
        presenter.attachView(this)
        // The view is attached before state is restored, so it is already set when restoreState
        // runs.
        presenter.restoreState(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.destroy()
    }

    /**
     * Finishing the country step moves the flow on to the email step.
     */
    override fun onCountryChanged() {
        AnalyticsTracker2.trackEvent(RegEmailScreenEvent)

        showFragment(SignUpEmailFragment())
    }

    override fun showCountry() {
        AnalyticsTracker2.trackEvent(RegCountryScreenEvent)

        showFragment(SignUpCountryFragment())
    }

    override fun showPasswordScreen() {
        AnalyticsTracker2.trackEvent(RegPasswordScreenEvent)

        showFragment(SignUpPasswordFragment())
    }

    /**
     * Success closes the activity and returns to whatever launched sign-up.
     */
    override fun onLoginSuccess() {
        finish()
    }

    override fun onBackPressed() {
        // With one entry (the first step shown) or none, popping would leave an empty container,
        // so the activity finishes. For example, after only showCountry the count is 1 and back
        // closes sign-up.
        if (supportFragmentManager.backStackEntryCount <= 1) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    fun showFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // The first fragment appears without animation. Later ones slide in from the right, and
        // popping reverses the slide.
        if (supportFragmentManager.backStackEntryCount > 0) {
            transaction.setCustomAnimations(
                    R.anim.slide_from_right, R.anim.slide_to_left,
                    R.anim.slide_from_left, R.anim.slide_to_right
            )
        }
        // Every call adds a back stack entry named by the fragment's class, even when the same
        // step is shown again.
        transaction
                .addToBackStack(fragment.javaClass.simpleName)
                .replace(R.id.container, fragment)
                .commit()
    }

    companion object {

        fun start(context: Context) {
            val starter = Intent(context, SignUpActivity::class.java)
            // An Application context has no task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context is Application) {
                starter.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(starter)
        }
    }
}
