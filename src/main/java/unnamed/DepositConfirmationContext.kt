package unnamed

import io.reactivex.Completable
import io.reactivex.Single

/**
 * The created invoice waiting for the user's confirmation, as the confirmation screen
 * (DepositConfirmationPresenter) sees it: the confirmation to show, and the confirm action.
 * PaymentConfirmationPresenter is the one.
 */
interface DepositConfirmationContext {
    fun getConfirmation(): Single<PaymentInvoiceConfirmationModel>

    fun onConfirmClick(): Completable
}
