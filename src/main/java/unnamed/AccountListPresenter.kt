/*
 * On attach, shows loading, loads crypto accounts and shows the first; loading is hidden however
 * the chain ends.
 */
package unnamed

import javax.inject.Inject

class AccountListPresenter @Inject constructor(
        private val getAccountList: LoadAccountsUseCase
) : BaseDisposableViewModel<CryptoDepositView>() {

    override fun attachView(view: CryptoDepositView) {
        super.attachView(view)
        view.showLoading()
        // Empty lists are dropped; if no non-empty list arrives, firstOrError reports the failure
        // to onOuterError.
        getAccountList.execute(LoadAccountsUseCase.Params(CryptoAccountFilter))
                .filter(NonEmptyListPredicate)
                .map(FirstAccountMapper)
                .firstOrError()
                .doFinally { view.hideLoading() }
                .subscribe(view::showAccount, this::onOuterError)
                .attachToLifecycle(this)
    }

}
