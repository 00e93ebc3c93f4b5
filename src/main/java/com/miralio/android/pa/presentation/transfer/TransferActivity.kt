/*
 * Runs a multi-step transfer flow in a single fragment container, with each step shown by the
 * presenter calling openForm, openConfirmation, openCode or openStatus through TransferView. The
 * presenter is attached once the activity is ready and then gets its saved state from a nested
 * bundle. It writes that state back on each save and is destroyed together with the activity. Back
 * presses step through the fragment back stack until the first step or the result screen, where
 * they finish the activity.
 */
package com.miralio.android.pa.presentation.transfer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.miralio.android.pa.analytics.TransferScreenEvent
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_transfer.toolbarView
import unnamed.AnalyticsTracker2
import unnamed.CodeVerificationFragment
import unnamed.Navigator
import unnamed.TransferConfirmationFragment
import unnamed.TransferConfirmationPresenter2
import unnamed.TransferResultFragment
import unnamed.TransferSettingsFragment
import unnamed.TransferView
import unnamed.showFragmentClearingBackStack

class TransferActivity : DaggerWatchListActivity(), TransferView {

    /**
     * Presenter that drives the flow; it is used from onActivityReady until onInjectedDestroy.
     */
    @Inject
    lateinit var presenter: TransferConfirmationPresenter2

    @Inject
    lateinit var router: Navigator

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        setContentView(R.layout.activity_transfer)
        setupToolbar()
        presenter.attachView(this)
        // On a fresh launch savedInstanceState is null, so the presenter receives null instead of
        // an earlier bundle.
        presenter.onRestoreState(savedInstanceState?.getBundle(BUNDLE_PRESENTER))

        AnalyticsTracker2.trackEvent(
            TransferScreenEvent
        )
    }

    override fun onInjectedDestroy() {
        super.onInjectedDestroy()
        presenter.destroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The presenter writes into its own nested bundle under BUNDLE_PRESENTER, so its keys
        // cannot clash with the activity's saved state; onActivityReady reads the same key back.
        outState.putBundle(BUNDLE_PRESENTER, Bundle().apply { presenter.onSaveState(this) })
        super.onSaveInstanceState(outState)
    }

    // Going back from the first step or from the result screen closes the whole flow.
    override fun onBackPressed() {
        // With only the form on the stack the count is 1, so the activity finishes; with form plus
        // confirmation the count is 2 and the last step is popped, unless a TransferResultFragment
        // is present.
        if (supportFragmentManager.backStackEntryCount > 1 && supportFragmentManager.fragments.none { it is TransferResultFragment }) {
            super.onBackPressed()
        } else {
            finish()
        }
    }

    override fun openForm() {
        showFragment(TransferSettingsFragment(), true)
    }

    override fun openConfirmation() {
        showFragment(TransferConfirmationFragment())
    }

    override fun openCode() {
        showFragment(CodeVerificationFragment())
    }

    override fun openStatus() {
        // The close icon matches onBackPressed, which finishes the activity whenever the result
        // fragment is shown.
        toolbarView.setNavigationIcon(R.drawable.ic_close)
        showFragment(TransferResultFragment(), true)
    }

    private fun setupToolbar() {
        toolbarView.setNavigationOnClickListener { onBackPressed() }
        setSupportActionBar(toolbarView)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
    }

    private fun showFragment(fragment: Fragment, add: Boolean = false) {
        showFragmentClearingBackStack(R.id.containerView, fragment, add)
    }

    companion object {
        private const val BUNDLE_PRESENTER = "presenter"

        fun open(context: Activity, accountNumber: String) {
            val intent = Intent(context, TransferActivity::class.java)
            // The account number is passed as the "account_number" extra; this class does not read
            // it back.
            intent.putExtra("account_number", accountNumber)
            context.startActivity(intent)
        }
    }
}
