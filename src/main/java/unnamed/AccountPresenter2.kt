/*
 * Loads the account for the injected account number when a CryptoDepositView attaches, and passes
 * the result to showAccount. Errors go to onOuterError, and attachToLifecycle ties the
 * subscription to this view model.
 */
package unnamed

import javax.inject.Inject

class AccountPresenter2 @Inject constructor(
        private val getAccount: GetAccountUseCase,
        private val accountNumber: String
) : BaseDisposableViewModel<CryptoDepositView>() {

    override fun attachView(view: CryptoDepositView) {
        super.attachView(view)

        getAccount.execute(GetAccountUseCase.Params(accountNumber))
                .subscribe(ResultConsumer(view), { onOuterError(it) })
                .attachToLifecycle(this)
    }

    private class ResultConsumer(private val view: CryptoDepositView) : io.reactivex.functions.Consumer<AccountModel> {
        override fun accept(account: AccountModel) {
            view.showAccount(account)
        }
    }
}
