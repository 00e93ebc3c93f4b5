package unnamed

import javax.inject.Inject

class AccountPaymentPresenter @Inject constructor(
    private val paymentType: PaymentType,
    private val accountNumber: String,
    private val amount: Double,
    private val getAccount: GetAccountUseCase) : BasePresenter<PaymentAccountView>() {

    override fun attach(view: PaymentAccountView) {
        super.attach(view)

        // Only the first emitted account is shown; an empty stream goes to onOuterError.
        getAccount.execute(GetAccountUseCase.Params(accountNumber))
            .firstOrError()
            .applySchedulersCompletable()
            .subscribe({
                view.showAccount(it, paymentType, amount)
            }, ::onOuterError).attachToLifecycle(this)
    }
}
