/*
 * Runs a transfer form by choosing a source account, loading transfer properties for it, choosing
 * a destination from those properties and showing its limits, then checking the amount and
 * creating the transfer. The source comes from saved state, from the injected account number, or
 * from the user picking out of a list of active real accounts. The chosen accounts, the loaded
 * properties and the amount are held in fields that later steps read. Choosing a source starts the
 * properties load, and its result picks the destination. Each subscription is attached to the
 * presenter's lifecycle.
 */
package unnamed

import android.os.Bundle

import com.miralio.android.pa.domain.model.AccountStatus
import com.miralio.android.pa.domain.model.AccountType

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import javax.inject.Inject
import javax.inject.Named

class TransferPresenter @Inject constructor(
    @Named("accountNumber") private val accountNumber: String?,
    private val getAccountList: LoadAccountsUseCase,
    private val transferSettingsContext: TransferFormContract,
    private val getAccount: GetAccountUseCase,
    private val getTransferProperties: GetTransferProperties
) : BasePresenter<TransferSettingsView>() {

    /** Keeps only active real accounts. */
    private object ActiveAccountFilter : (AccountModel) -> Boolean {
        /**
         * An account passes only if it is real and its status is Active.
         */
        override fun invoke(account: AccountModel): Boolean {
            return account.isRealAccount && account.accountStatus == AccountStatus.Active
        }
    }

    private var transferProperties: TransferPropertiesModel? = null

    private var srcAccount: AccountModel? = null

    private var destAccount: AccountModel? = null
    var amount: Double? = null

    /**
     * A null bundle means there is nothing to restore. Either way, initAccounts runs afterwards,
     * so a restored source skips any loading.
     */
    fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            srcAccount = bundle.getSerializable("src") as? AccountModel
            destAccount = bundle.getSerializable("dest") as? AccountModel
        }

        initAccounts()
    }

    /**
     * A source already set wins, then the injected number, and otherwise the full list is loaded
     * for the user to pick from.
     */
    fun initAccounts() {
        if (srcAccount == null) {
            val number = accountNumber
            if (number != null) {
                loadSrcAccountByNumber(number)
            } else {
                loadAccounts()
            }
        } else {
            setSrcAccount(srcAccount)
        }
    }

    /**
     * True for every account type except Partner.
     */
    fun isNotPartnerAccount(account: AccountModel) = !arrayOf(AccountType.Partner).contains(account.accountType)

    fun loadSrcAccountByNumber(number: String) {
        view.showProgress()

        // Progress is hidden here only on error, because on success a non-null account goes on
        // into loadTransferProperties, whose own termination hides it.
        getAccount.execute(GetAccountUseCase.Params(number)).firstOrError().applySchedulers()
            .doOnError { view.hideProgress() }
            .subscribe(::setSrcAccount, ::onOuterError)
            .attachToLifecycle(this)
    }

    fun loadTransferProperties(sourceAccountId: String?) {
        view.showProgress()

        // Errors go to ErrorRetryHandler, which retries with this same source id.
        getTransferProperties.execute(GetTransferProperties.Params(sourceAccountId)).applySchedulers()
            .doAfterTerminate { view.hideProgress() }
            .subscribe(
                ::setTransferProperties,
                ErrorRetryHandler(this, sourceAccountId)
            )
            .attachToLifecycle(this)
    }

    fun showAccounts() {
        // Does nothing until properties have loaded.
        transferProperties?.let {
            view.showDestAccounts(it.accounts)
        }
    }

    fun clearSrcAccount() {
        srcAccount = null
        view.showNoAccounts()
    }

    /**
     * Returns silently until properties, both accounts and a limit for the destination all exist.
     */
    fun createInvoice() {
        val properties = transferProperties ?: return
        val srcAccount = srcAccount ?: return
        val destAccount = destAccount ?: return

        val amount = amount
        val limit = properties.limits[destAccount.number] ?: return

        // Bounds are inclusive. With min 10 and max 500, an amount of 5 is rejected, 500 is
        // accepted, and null or 0.0 is always rejected.
        if (amount == null || amount == 0.0 || limit.min > amount || limit.max < amount) {
            view.showInvalidAmount()
        } else {
            view.showInvoiceProgress()
            transferSettingsContext.createTransfer(srcAccount, destAccount, amount)
                .doFinally { view.hideInvoiceProgress() }
                .subscribe(NoOpAction, ::handleCreateInvoiceError)
                .attachToLifecycle(this, "next")
        }
    }

    /**
     * Reloads the source account list, not the transfer properties.
     */
    fun retry() {
        loadAccounts()
    }

    fun saveState(bundle: Bundle) {
        bundle.putSerializable("src", srcAccount)
        bundle.putSerializable("dest", destAccount)
    }

    /**
     * Only the first emitted list is used.
     */
    fun loadAccounts() {
        getAccountList.execute(LoadAccountsUseCase.Params(ActiveAccountFilter))
            .applySchedulers()
            .firstOrError()
            .subscribe(view::showSrcAccounts, ::onOuterError)
            .attachToLifecycle(this, "accounts")
    }

    fun setAmount(amount: Double) {
        this.amount = amount
    }

    /**
     * Null finishes the screen only when no source was ever chosen; otherwise the current source
     * stays.
     */
    fun setSrcAccount(newSrcAccount: AccountModel?) {
        if (newSrcAccount == null) {
            if (srcAccount == null) view.finish() else return
        } else {
            srcAccount = newSrcAccount
            val showPartnerNotification = isNotPartnerAccount(newSrcAccount)
            view.showSrcAccount(newSrcAccount)
            view.showPartnerNotification(showPartnerNotification)
            loadTransferProperties(newSrcAccount.number)
        }
    }

    fun setTransferProperties(newTransferProperties: TransferPropertiesModel) {
        transferProperties = newTransferProperties

        val dest = destAccount
        // Keeps the earlier destination, matched by number, if the new properties still offer it;
        // otherwise the first offered account becomes the destination.
        if (dest != null && newTransferProperties.accounts.any { it.number == dest.number }) {
            setDestAccount(dest)
        } else {
            setDefaultDestAccount(newTransferProperties.accounts)
        }
    }

    /**
     * An empty list clears the source and shows the no-accounts state.
     */
    fun setDefaultDestAccount(accounts: List<AccountModel>) {
        val defaultDestAccount = accounts.firstOrNull()
        if (defaultDestAccount != null) {
            setDestAccount(defaultDestAccount)
        } else {
            clearSrcAccount()
        }
    }

    /**
     * The destination is set first, so the limit lookup still uses the old properties.
     * setSrcAccount then reloads properties, and setTransferProperties keeps the new destination
     * only if it is listed there.
     */
    fun swapAccounts() {
        val dest = destAccount
        val src = srcAccount

        if (dest != null && src != null) {
            setDestAccount(src)
            setSrcAccount(dest)
        }
    }

    /**
     * Null is ignored. Limits and currency are shown only when the loaded properties hold a limit
     * for this account's number.
     */
    fun setDestAccount(account: AccountModel?) {
        if (account != null) {
            destAccount = account
            view.showDestAccount(account)
            val limit = getTransferLimit(account)
            if (limit != null) {
                view.showLimits(
                    limit.min,
                    limit.max,
                    limit.currency
                )
                view.showCurrency(limit.currency)
            }
        }
    }

    private fun getTransferLimit(account: AccountModel): LimitModel? {
        return transferProperties?.limits?.get(account.number)
    }

    private class ErrorRetryHandler(
        val presenter: TransferPresenter,
        val number: String?
    ) : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            presenter.handleError(it) { presenter.loadTransferProperties(number) }
        }
    }

    /**
     * A ValidationException with no errors falls through to the generic handler.
     */
    private fun handleCreateInvoiceError(throwable: Throwable) {
        if (throwable is ValidationException && throwable.errors.isNotEmpty()) {
            view.showValidationErrors(throwable.errors)
        } else {
            onOuterError(throwable)
        }
    }

    /**
     * While loading properties, a ValidationException drops the source. Other errors show
     * full-screen with the given retry.
     */
    private fun handleError(throwable: Throwable, retry: () -> Unit) {
        if (throwable is ValidationException) {
            clearSrcAccount()
        } else {
            dispatchError(throwable, ErrorShowType.FULLSCREEN, retry)
        }
    }

    /** Does nothing */
    private object NoOpAction : Action {
        override fun run() {
        }
    }
}
