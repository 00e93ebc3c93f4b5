/*
 * Drives the welcome flow that creates a real and a demo account together. On attach, it stores
 * whether the onboarding experiment put the user in variant B or C. It also loads account type
 * details, filtered to MT5 and narrowed to Standard Plus or Standard, into the shared
 * AccountSelectionState. The view then lists that type's currencies, and the selected currency
 * feeds the real account parameters. createAccounts finishes by tracking both accounts, reloading
 * the KYC profile and setting which account the terminal opens first.
 */
package unnamed

import com.miralio.android.pa.analytics.AccountCreated
import com.miralio.android.pa.domain.model.Currency
import com.miralio.android.pa.domain.model.ServerType
import com.miralio.android.pa.domain.model.UserCredential
import io.reactivex.Single
import javax.inject.Inject

@WelcomeScope
class WelcomeAccountsPresenter @Inject constructor(
        private val createWelcomeAccounts: CreateAccountsUseCase,
        private val accountSettingsContext: AccountSelectionState,
        private val credential: UserCredential,
        private val kycStateMachine: KycFlowController,
        private val getAvailableAccountTypes: GetAvailableAccountTypes,
        private val experimentManager: ExperimentManager,
        private val appConfig: AppSettings,
        private val config: AppSettings2
) : BasePresenter<WelcomeAccountsView>(), WelcomeAccountsContract {

    override fun attachView(view: WelcomeAccountsView) {
        super.attachView(view)
        // Onboarding is enabled only for variants B and C of the onboarding experiment.
        config.setDonboaringEnabled(listOf(ExperimentManager.Variant.B, ExperimentManager.Variant.C).contains(experimentManager.resolveGroup(ExperimentManager.OnboardingExperiment)))
        loadAccountTypeDetails()
    }

    /**
     * The use case stream must emit exactly one list, since singleOrError fails on none or more
     * than one; that list must hold both a real and a demo account, or the !! lookups throw.
     */
    override fun createAccounts(isDemo: Boolean): Single<List<AccountModel>> {
        return createWelcomeAccounts.execute(CreateAccountsUseCase.Params(
                realParams = buildRealParams(),
                demoParams = buildDemoParams(),
                agentId = appConfig.getAgent()
        ))
                .doOnNext { accounts ->
                    val realAccount = accounts.firstOrNull { it.isRealAccount }!!
                    val demoAccount = accounts.firstOrNull { it.serverType == ServerType.DEMO }!!

                    AnalyticsTracker2.trackEvent(AccountCreated(realAccount))
                    AnalyticsTracker2.trackEvent(AccountCreated(demoAccount))

                    kycStateMachine.reloadProfile()
                    config.disableWelcomeFlow()

                    // The real account is shown first unless isDemo is false and the demo-first
                    // experiment is in variant B; for example, isDemo=false with variant B selects
                    // the TRIAL filter and the demo account number.
                    if (isDemo || experimentManager.resolveGroup(ExperimentManager.DemoFirstExperiment) != ExperimentManager.Variant.B) {
                        config.setAccountTypeSpinnerFilter(AccountFilter.REAL)
                        config.setShowAccountWhenStarting(realAccount.number)
                    } else {
                        config.setAccountTypeSpinnerFilter(AccountFilter.TRIAL)
                        config.setShowAccountWhenStarting(demoAccount.number)
                    }

                    // When isDemo is true, the terminal opens with the real account; otherwise the
                    // view just finishes.
                    when (isDemo) {
                        true -> view.openTerminal(realAccount)
                        else -> view.finish()
                    }

                }
                .singleOrError()
    }

    /**
     * Demo accounts always use USD and leverage 600, with the user's password.
     */
    fun buildDemoParams() = CreateAccountsUseCase.AccountParams(
            password = credential.password,
            currency = "USD",
            leverage = 600
    )

    /**
     * A currency must already be selected, or !! throws; a configured leverage that does not parse
     * as a Long falls back to 200, so "abc" gives 200.
     */
    fun buildRealParams() = CreateAccountsUseCase.AccountParams(
            password = credential.password,
            currency = accountSettingsContext.currencySubject.value!!.code,
            leverage = appConfig.getDefaultMiniLeverage().toLongOrNull() ?: 200
    )


    /**
     * Requests demo account types for the configured agent; on failure, a fullscreen error is
     * shown with this method as its retry.
     */
    fun loadAccountTypeDetails() {
        getAvailableAccountTypes
                .execute(GetAvailableAccountTypes.Params(demo = true, agent = appConfig.getAgent()))
                .map(Mt5AccountTypeFilter)
                .map(StandardPlusSelector)
                .subscribe({ details ->
                    accountSettingsContext.accountTypeSubject.onNext(details)
                }, { e ->
                    dispatchError(e, ErrorShowType.FULLSCREEN, ::loadAccountTypeDetails)
                })
                .attachToLifecycle(this)
    }


    /**
     * When the selected type or its currencies are null, as before details have loaded, nothing is
     * shown.
     */
    fun applyCurrencies() {
        val currencies = accountSettingsContext.accountTypeSubject.value?.currencies
        if (currencies != null) {
            view.showCurrencies(currencies)
        }
    }

    /**
     * The chosen currency is read later by buildRealParams.
     */
    fun selectCurrency(currency: Currency) {
        accountSettingsContext.currencySubject.onNext(currency)
    }

}
