package unnamed

import io.reactivex.Completable

/**
 * Where the payment form hands a filled-in payment: create its invoice for the account and method
 * with the entered values (and the picked option, if any), keeping the details to show on the
 * confirmation screen. PaymentConfirmationPresenter is the one.
 */
interface DepositListener {
    fun createInvoice(
        account: AccountModel,
        method: PaymentMethodModel,
        values: Map<String, Any>,
        confirmationDetails: List<ConfirmationDetail>,
        optionId: Int?
    ): Completable
}
