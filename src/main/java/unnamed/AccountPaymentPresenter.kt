/*
 * Presenter that, once a view attaches, loads the account for the injected account number and
 * shows it with the injected payment type and amount.
 */
package unnamed

import javax.inject.Inject
import javax.inject.Named

class AccountPaymentPresenter @Inject constructor(
    private val paymentType: PaymentType,
    @Named("accountNumber") private val accountNumber: String,
    @Named("amount") private val amount: Double,
    private val getAccount: GetAccountUseCase) : BasePresenter<PaymentAccountView>() {

    override fun attachView(view: PaymentAccountView) {
        super.attachView(view)

        // firstOrError keeps only the first emitted account, so later updates never reach the
        // view; an empty stream ends in onOuterError.
        getAccount.execute(GetAccountUseCase.Params(accountNumber))
            .firstOrError()
            .applySchedulers()
            .subscribe({
                view.showAccount(it, paymentType, amount)
            }, ::onOuterError).attachToLifecycle(this)
    }
}
