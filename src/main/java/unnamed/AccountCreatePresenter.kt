/*
 * Gathers the choices for a new account in the shared NewAccountState, sends an analytics event
 * for most of them, and finally creates the account. Calls depend on order: until
 * selectAccountType has run, or restoreState has brought back a type, showCurrencies,
 * showLeverages and applySettings return without doing anything. changePassword also needs
 * leverage, currency and both passwords, or building the params throws. saveState and restoreState
 * carry the state across a Bundle under one key.
 */
package unnamed

import android.os.Bundle
import com.miralio.android.pa.analytics.AccountCreated
import com.miralio.android.pa.analytics.AccountSettingsApplyClickedEvent
import com.miralio.android.pa.analytics.NewAccountCurrencySelectedEvent
import com.miralio.android.pa.analytics.NewAccountLeverageSelectedEvent
import com.miralio.android.pa.domain.model.AccountTypeDetails
import com.miralio.android.pa.domain.model.Currency
import io.reactivex.Completable
import javax.inject.Inject

class AccountCreatePresenter @Inject constructor(
    private val accountContext: NewAccountState,
    private val createAccount: CreateAccount,
    private val config: AppSettings2,
    private val appConfig: AppSettings
) : BasePresenter<CreateAccountView>(), HostContract {

    fun selectCurrency(currency: Currency) {
        AnalyticsTracker2.trackEvent(NewAccountCurrencySelectedEvent(currency.code))
        accountContext.currency = currency.code
    }

    fun selectLeverage(l: Long) {
        AnalyticsTracker2.trackEvent(NewAccountLeverageSelectedEvent(l))
        accountContext.leverage = l
    }

    /**
     * Both passwords are stored first because buildCreateAccountParams reads them back from the
     * state. That call runs before any subscription, so a missing field throws from changePassword
     * itself rather than failing the Completable. singleOrError fails the result if createAccount
     * emits no account or more than one.
     */
    override fun changePassword(pass: String, invPass: String): Completable {
        accountContext.password = pass
        accountContext.invPassword = invPass
        return createAccount.execute(buildCreateAccountParams())
            .singleOrError()
            .doOnSuccess(this::handleAccountCreated)
            .ignoreElement()
    }

    /**
     * The new account's number goes to setShowAccountWhenStarting and the welcome flow is disabled
     * before the view is told to show the account.
     */
    private fun handleAccountCreated(account: AccountModel) {
        AnalyticsTracker2.trackEvent(AccountCreated(account))
        config.setShowAccountWhenStarting(account.number)
        config.disableWelcomeFlow()
        view.showAccountCreated(account)
    }

    /**
     * Each required field throws IllegalStateException when unset, while a missing name becomes an
     * empty string.
     */
    private fun buildCreateAccountParams(): CreateAccount.Params {
        return CreateAccount.Params(
            slug = accountContext.accountTypeDetails?.slug ?: throw IllegalStateException(),
            name = accountContext.name.orEmpty(),
            password = accountContext.password ?: throw IllegalStateException(),
            invPassword = accountContext.invPassword ?: throw IllegalStateException(),
            leverage = accountContext.leverage ?: throw IllegalStateException(),
            currency = accountContext.currency ?: throw IllegalStateException(),
            agentId = appConfig.getAgent()
        )
    }

    /**
     * A missing settings bundle also falls back to USD and the default mini leverage, even when
     * savedInstanceState itself exists. onFirstOpen fires only when there is no saved state at
     * all, so a recreation without the bundle gets the defaults but no first-open call.
     */
    fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.getBundle(KEY_SETTINGS)?.let {
            accountContext.restoreState(it)
        } ?: run {
            accountContext.currency = "USD"
            accountContext.leverage = appConfig.getDefaultMiniLeverage().toLong()
        }
        if (savedInstanceState == null) {
            view.onFirstOpen()
        }
    }

    /**
     * Returns silently, with no event and no view callback, if type, leverage or currency is still
     * unset.
     */
    fun applySettings() {
        val accountTypeDetails = accountContext.accountTypeDetails ?: return
        val leverage = accountContext.leverage ?: return
        val currency = accountContext.currency ?: return
        val name = accountContext.name.orEmpty()

        AnalyticsTracker2.trackEvent(
            AccountSettingsApplyClickedEvent(
                type = accountTypeDetails.accountType,
                leverage = leverage,
                currency = currency,
                nickname = name
            )
        )
        view.onSettingsApplied()
    }

    fun showCurrencies() {
        val accountTypeDetails = accountContext.accountTypeDetails ?: return
        view.showCurrencyList(accountTypeDetails.currencies)
    }

    fun showLeverages() {
        val accountTypeDetails = accountContext.accountTypeDetails ?: return
        // If no leverage has been chosen yet, the first offered one is preselected, and first()
        // throws on an empty leverage list.
        view.showLeverageList(
            accountTypeDetails.leverages,
            accountContext.leverage ?: accountTypeDetails.leverages.first()
        )
    }

    fun selectAccountType(accountTypeDetails: AccountTypeDetails) {
        accountContext.accountTypeDetails = accountTypeDetails
        view.onAccountTypeSelected()
    }

    fun saveState(outState: Bundle) {
        outState.putBundle(KEY_SETTINGS, accountContext.saveState())
    }

    companion object {
        private const val KEY_SETTINGS = "settings"
    }
}
