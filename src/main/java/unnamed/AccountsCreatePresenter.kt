/*
 * Drives the welcome account screen. Attaching a view starts load, which shows a skeleton, picks
 * an account type and combines it with each currency from accountSettingsContext into a model for
 * the view. Both reload and refresh go through loadAccounts, which the loading and closing flags
 * block while a load or an account creation is in progress.
 */
package unnamed

import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.domain.model.AccountTypeDetails
import com.miralio.android.pa.domain.model.Currency
import javax.inject.Inject

class AccountsCreatePresenter @Inject constructor(
    private val accountsCreateContext: WelcomeAccountsContract,
    private val accountSettingsContext: AccountSelectionState,
    private val getAvailableAccountTypes: GetAvailableAccountTypes,
    private val config: AppSettings
) : BasePresenter<WelcomeAccountView>() {
    /**
     * Set when loadAccounts starts createAccounts and cleared only on its error path; while true,
     * further reload and refresh calls return at once.
     */
    private var loading = false
    /**
     * True from the first load until onAccountLoaded, so retries do not show the skeleton again
     * and loadAccounts stays blocked meanwhile.
     */
    private var closing = false

    override fun attachView(view: WelcomeAccountView) {
        super.attachView(view)
        load()
    }

    fun reload() {
        loadAccounts(true)
    }

    private fun load() {
        if (!closing) {
            closing = true
            view.showSkeleton()
        }
        // Requests demo account types for the configured agent. Every currency emission maps the
        // chosen details to a new model, so a currency change re-renders the screen. If neither
        // type is found, the error reaches dispatchError, which also receives load as its action.
        getAvailableAccountTypes.execute(GetAvailableAccountTypes.Params(demo = true, agent = config.getAgent()))
            .map {
                // Prefer Standard Plus, fall back to Standard
                it.firstOrNull { details -> details.accountType == AccountType.StandardPlus }
                    ?: it.firstOrNull { details -> details.accountType == AccountType.Standard }
                    ?: error("Unable to find account type")
            }
            .flatMap { details ->
                accountSettingsContext.currencySubject
                    .map { currency -> buildAccountModel(details, currency) }
            }
            .subscribe({ onAccountLoaded(it) }, { dispatchError(it, ErrorShowType.BOTTOM) { load() } })
            .attachToLifecycle(this)
    }

    fun refresh() {
        loadAccounts(false)
    }

    private fun loadAccounts(refresh: Boolean) {
        if (loading || closing) return
        loading = true
        // The flag is true for reload and false for refresh. Errors hide the deposit loader and
        // clear loading so a later call can run, then reach onOuterError.
        accountsCreateContext.createAccounts(refresh)
            .doOnSubscribe { if (!closing) view.showDepositLoading() }
            .doOnError { if (!closing) view.hideDepositLoading() }
            .doOnError { loading = false }
            .subscribe({}, { onOuterError(it) })
            .attachToLifecycle(this)
    }

    /**
     * Clearing closing here lets loadAccounts run and lets a later load show the skeleton again.
     */
    private fun onAccountLoaded(accountModel: WelcomeAccountModel) {
        closing = false
        view.hideSkeleton()
        view.showAccountSettings(accountModel)
    }

    /**
     * Arguments are positional; for example, minDeposit 100 with currency EUR gives (100, "USD",
     * "EUR").
     */
    private fun buildAccountModel(account: AccountTypeDetails, currency: Currency): WelcomeAccountModel {
        return WelcomeAccountModel(account.minDeposit, "USD", currency.code)
    }
}
