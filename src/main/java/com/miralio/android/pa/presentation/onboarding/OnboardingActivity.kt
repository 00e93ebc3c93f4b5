/*
 * Runs the welcome flow as a series of fragments in R.id.container, with this activity acting as
 * the listener for each fragment's callback. The user's answers (experience, asset filters, amount
 * tier) are stored in WelcomeAccountsViewModel, and the choice of amount triggers
 * createWelcomeAccounts. The view model then reports back through LiveData. A new accounts value
 * leads either to the tutorial prompt or to the account screen, a success event passes control to
 * KycFlowController, and uiState drives the progress view and error messages. Later screens clear
 * the back stack, so back cannot return to answers that are already submitted.
 */
package com.miralio.android.pa.presentation.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.miralio.android.pa.analytics.TutorialStartPrompt
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_onboarding.*
import unnamed.AnalyticsTracker2
import unnamed.Navigator
import unnamed.AppSettings2
import unnamed.SymbolCatalog
import unnamed.BaseViewModel
import unnamed.ExperimentManager
import unnamed.GetStartedFragment
import unnamed.InstrumentsFragment
import unnamed.KycFlowController
import unnamed.OnboardingAccountFragment
import unnamed.OnboardingInvestFragment
import unnamed.OfferFragment
import androidx.lifecycle.Observer
import unnamed.ReadyFragment
import unnamed.ScreenName
import unnamed.ViewModelFactory
import unnamed.ViewModelLazy
import unnamed.WelcomeAccountsViewModel
import unnamed.showFragment
import unnamed.showFragmentClearingBackStack

class OnboardingActivity : DaggerWatchListActivity(),
        GetStartedFragment.OnExperienceSelectListener,
        InstrumentsFragment.OnInstrumentsSelectListener,
        OnboardingInvestFragment.OnInvestSumSelectListener,
        OfferFragment.OfferFinishedListener,
        ReadyFragment.ReadyListener,
        OnboardingAccountFragment.OnboardingListener {

    @Inject
    lateinit var factory: ViewModelFactory

    /**
     * The lambdas defer reading viewModelStore and the injected factory until first access, so the
     * view model must not be used before injection.
     */
    val viewModel: WelcomeAccountsViewModel by ViewModelLazy(
            WelcomeAccountsViewModel::class,
            { viewModelStore },
            { factory }
    )

    @Inject
    lateinit var stateMachine: KycFlowController

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var userConfig: AppSettings2

    @Inject
    lateinit var experimentManager: ExperimentManager

    companion object {

        /**
         * The flag is passed to the activity as the "short_mode" boolean extra.
         */
        fun start(activity: Activity, shortMode: Boolean) {
            val intent = Intent(activity, OnboardingActivity::class.java).apply {
                putExtra("short_mode", shortMode)
            }
            activity.startActivity(intent)
        }
    }

    fun showWelcomeFragment() {
        showFragment(R.id.container, GetStartedFragment())
    }

    fun showSelectionFragment() {
        showFragment(R.id.container, InstrumentsFragment())
    }

    fun showConfirmFragment() {
        showFragment(R.id.container, OnboardingInvestFragment())
    }

    fun showSummaryFragment() {
        // Passes at most the first two filters. For example, five filters give subList(0, 2), one
        // filter gives subList(0, 1), and an empty list stays empty.
        val filters = viewModel.filters.subList(0, minOf(2, viewModel.filters.size))
        showFragmentClearingBackStack(R.id.container, OfferFragment.newInstance(filters), true)
    }

    fun showFinalFragment() {
        showFragmentClearingBackStack(R.id.container, ReadyFragment(), true)
    }

    /**
     * The experiment result is passed to the account fragment as showSecond, which is true only
     * when the user is in Variant.B.
     */
    fun showExperimentFragment() {
        // The account screen variant depends on the experiment group assigned to the user
        val showSecond = experimentManager.resolveGroup(
                ExperimentManager.OnboardingExperiment
        ) == ExperimentManager.Variant.B
        showFragmentClearingBackStack(R.id.container, OnboardingAccountFragment.newInstance(showSecond), true)
    }

    fun navigateAndFinish() {
        navigator.openAskTutorial(this)
        finish()
    }

    /**
     * Stores the chosen experience in the view model's step field, then moves on to instrument
     * selection.
     */
    override fun onExperienceSelected(experience: Int) {
        viewModel.step = experience
        showSelectionFragment()
    }

    override fun onOfferFinished() {
        showFinalFragment()
    }

    /**
     * Starts the KYC flow with the first real account, if one exists. The screen closes in either
     * case.
     */
    override fun onTradeClicked() {
        (viewModel.accounts.value?.find { it.isRealAccount })?.let {
            stateMachine.handleEvent(this, KycFlowController.FlowEvent.WelcomeGetStartedClicked(it))
        }
        finish()
    }

    override fun onPaClicked() {
        finish()
    }

    /**
     * As with trading, a deposit event is sent only for the first real account, tagged with the
     * ONBOARDING screen name.
     */
    override fun onDepositClicked() {
        viewModel.accounts.value?.find { it.isRealAccount }?.let {
            stateMachine.handleEvent(this, KycFlowController.FlowEvent.DepositClicked(it, ScreenName.ONBOARDING))
        }
        finish()
    }

    override fun onGoNextClicked() {
        showSummaryFragment()
    }

    /**
     * Saves the selected range index and asks the view model to create the accounts. The flow
     * continues when accounts or successEvent emit.
     */
    override fun onInvestSumSelected(sumRangeIndex: Int) {
        viewModel.amountTier = sumRangeIndex
        viewModel.createWelcomeAccounts()
    }

    override fun onInstrumentsSelected(groups: List<SymbolCatalog.AssetFilter>) {
        viewModel.filters = groups
        showConfirmFragment()
    }

    /**
     * With one fragment or none left on the back stack, back leaves onboarding and logs the prompt
     * as declined. Otherwise it returns to the previous fragment.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount <= 1) {
            AnalyticsTracker2.trackEvent(TutorialStartPrompt(next = false))
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        // The welcome fragment is shown before the observers are registered.
        showWelcomeFragment()

        // Each new accounts value chooses the next screen. If the isAskTutorial setting is on, the
        // tutorial prompt opens and onboarding closes. Otherwise the experiment-based account
        // screen opens.
        viewModel.accounts.observe(this, Observer {
            if (userConfig.isAskTutorial) {
                navigateAndFinish()
            } else {
                showExperimentFragment()
            }
        })

        // On success, KycFlowController chooses the next step and onboarding closes.
        viewModel.successEvent.observe(this, Observer {
            stateMachine.showNextStep(this)
            finish()
        })

        viewModel.uiState.observe(this, Observer {
            progressView.visibility = if (it is BaseViewModel.UiState.Done) View.VISIBLE else View.GONE
            // An Error state shows a bottom message asking the user to try later. Every state also
            // updates the progress view's visibility.
            if (it is BaseViewModel.UiState.Error) {
                showBottomError(messageRes = R.string.error_bottom_try_later_message)
            }
        })
    }
}
