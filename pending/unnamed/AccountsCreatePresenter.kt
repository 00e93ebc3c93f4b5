package unnamed

import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.domain.model.AccountTypeDetails
import com.miralio.android.pa.domain.model.Currency
import javax.inject.Inject

class AccountsCreatePresenter @Inject constructor(
    private val accountsCreateContext: WelcomeAccountsContract,
    private val accountSettingsContext: AccountSettingsContext,
    private val getAvailableAccountTypes: GetAvailableAccountTypesUseCase,
    private val config: AppSettings
) : BasePresenter<AccountsCreateView>() {
    private var loading = false
    private var closing = false

    override fun attachView(view: AccountsCreateView) {
        super.attachView(view)
        load()
    }

    fun reload() {
        loadAccounts(true)
    }

    /**
     * view.close() is called only when closing is false. closing then stays true until an account
     * loads, which blocks loadAccounts.
     */
    private fun load() {
        if (!closing) {
            closing = true
            view.close()
        }
        getAvailableAccountTypes.execute(GetAvailableAccountTypesUseCase.Params(cent = true, agent = config.agent))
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
            .subscribe({ onAccountLoaded(it) }, { dispatchError(it, ErrorType.BOTTOM) { load() } })
            .attachToLifecycle(this)
    }

    fun refresh() {
        loadAccounts(false)
    }

    private fun loadAccounts(refresh: Boolean) {
        // Ignored while a fetch is running or while closing is set.
        if (loading || closing) return
        loading = true
        accountsCreateContext.fetchAccounts(refresh)
            .doOnSubscribe { if (!closing) view.showLoading() }
            .doOnError { if (!closing) view.hideLoading() }
            .doOnError { loading = false }
            .subscribe({}, { onOuterError(it) })
            .attachToLifecycle(this)
    }

    /**
     * Resetting closing lets reload and refresh fetch again. The old accounts are cleared before
     * the new one is shown.
     */
    private fun onAccountLoaded(accountModel: WelcomeAccountModel) {
        closing = false
        view.clearAccounts()
        view.showAccount(accountModel)
    }

    private fun buildAccountModel(account: AccountTypeDetails, currency: Currency): WelcomeAccountModel {
        // The second field is always "USD". Only the third field follows the selected currency.
        return WelcomeAccountModel(account.minDeposit, "USD", currency.code)
    }
}
