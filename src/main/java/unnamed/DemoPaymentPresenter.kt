/*
 * Loads one demo account when a view attaches, caches it in a behavior subject, and then checks
 * and submits a signed balance change for a deposit or a withdrawal. attachView fetches the
 * account once, shows its currency and limits, and pushes it into accountSubject. changeBalance
 * reads that cached value, so it returns without doing anything until the first load has emitted.
 * When a change completes, it is tracked in analytics, accounts are refreshed and the view opens
 * an invoice. Errors from both flows go to onOuterError.
 */
package unnamed

import com.miralio.android.pa.analytics.DemoAccountDepositedEvent
import com.miralio.android.pa.analytics.DemoAccountWithdrawnEvent
import com.miralio.android.pa.service.RefreshDataService
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Named

class DemoPaymentPresenter @Inject constructor(
    private val paymentType: PaymentType,
    @Named("accountNumber") private val accountNumber: String,
    private val changeDemoBalance: ChangePaymentUseCase,
    private val getAccount: GetAccountUseCase
) : BaseDisposableViewModel<DemoPaymentView>() {

    /**
     * Holds the latest loaded account; changeBalance returns early while this is still empty.
     */
    val accountSubject = BehaviorSubject.create<AccountModel>()

    override fun attachView(view: DemoPaymentView) {
        super.attachView(view)
        // firstOrError takes only the first emission, so later account updates are ignored; a
        // stream that completes empty reaches onOuterError as an error.
        getAccount
            .execute(GetAccountUseCase.Params(accountNumber))
            .firstOrError()
            .applySchedulers()
            .subscribe({ updateAccount(it) }, ::onOuterError)
            .attachToLifecycle(this)
    }

    fun changeBalance(amount: Double) {
        val account = accountSubject.value ?: return
        // This local accountNumber shadows the injected one and uses the loaded account's number;
        // a null number makes the call return silently.
        val accountNumber = account.number ?: return

        // Example: a withdrawal with displayedBalance 50 rejects 0, -1 and 60 but accepts 50.
        if (amount <= 0 || amount > account.maxAmount())
            view.showAmountError()
        else {
            // doFinally below puts the button back to normal on success, on error and on disposal.
            view.showButtonProgress()
            changeDemoBalance
                .execute(
                    ChangePaymentUseCase.Params(
                        accountNumber,
                        when (paymentType) {
                            // The sign carries the direction: a deposit of 25 is sent as 25, and a
                            // withdrawal of 25 as -25.
                            PaymentType.DEPOSIT -> amount
                            PaymentType.WITHDRAWAL -> -amount
                        }
                    )
                )
                .applySchedulers()
                .doFinally { view.showButtonNormal() }
                .subscribe(
                    {},
                    ::onOuterError,
                    {
                        // Completion callback; analytics always get the positive amount, whichever
                        // the payment type.
                        when (paymentType) {
                            PaymentType.DEPOSIT -> AnalyticsTracker2.trackEvent(
                                        DemoAccountDepositedEvent(
                                            amount,
                                            account.currency
                                        )
                                    )


                            PaymentType.WITHDRAWAL -> AnalyticsTracker2.trackEvent(
                                        DemoAccountWithdrawnEvent(
                                            amount,
                                            account.currency
                                        )
                                    )

                        }
                        // The refresh runs before the invoice opens, so the new balance is
                        // requested as soon as the change completes.
                        RefreshDataService.refreshAccounts()
                        view.openInvoice(accountNumber, paymentType, amount)
                    }
                )
                .attachToLifecycle(this, "change")
        }
    }

    /**
     * Resolves against the presenter's paymentType, so the limit depends on direction: deposits
     * get a fixed constant and withdrawals get the account's displayed balance.
     */
    fun AccountModel.maxAmount() = when (paymentType) {
        // upper bound for a demo deposit
        PaymentType.DEPOSIT -> 1.0E10
        PaymentType.WITHDRAWAL -> displayedBalance
    }

    /**
     * Limits are shown with a minimum of 0.0 before the account is published, so changeBalance
     * only sees an account whose limits are already on screen.
     */
    private fun updateAccount(account: AccountModel) {
        view.showCurrency(account.currency)
        view.showLimits(LimitModel(0.0, account.maxAmount(), account.currency))
        accountSubject.onNext(account)
    }


}
