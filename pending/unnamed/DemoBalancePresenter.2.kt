package unnamed

import com.miralio.android.pa.analytics.DemoAccountDepositedEvent
import com.miralio.android.pa.analytics.DemoAccountWithdrawnEvent
import com.miralio.android.pa.service.RefreshDataService
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

class DemoBalancePresenter @Inject constructor(
    private val paymentType: PaymentType,
    private val accountNumber: String,
    private val changeDemoBalance: ChangePaymentUseCase,
    private val getAccount: GetAccountUseCase
) : BaseDisposableViewModel<DemoBalanceView>() {

    /**
     * Holds the last loaded account; changeBalance does nothing until this has a value.
     */
    val accountSubject = BehaviorSubject.create<AccountModel>()

    override fun attachView(view: DemoBalanceView) {
        super.attachView(view)
        // firstOrError takes only the first emitted account and errors if the stream completes
        // without one.
        getAccount
            .execute(GetAccountUseCase.Params(accountNumber))
            .firstOrError()
            .applySchedulers()
            .subscribe({ updateAccount(it) }, ::onOuterError)
            .bind(this)
    }

    fun changeBalance(amount: Double) {
        val account = accountSubject.value ?: return
        val accountNumber = account.number ?: return

        // Accepts amounts in (0, maxAmount]. For example, with a displayed balance of 500, a
        // withdrawal of 500 passes and 500.01 is rejected.
        if (amount <= 0 || amount > account.maxAmount())
            view.showInvalidAmount()
        else {
            view.showProgress()
            changeDemoBalance
                .execute(
                    ChangePaymentUseCase.ChangeParams(
                        accountNumber,
                        when (paymentType) {
                            PaymentType.DEPOSIT -> amount
                            PaymentType.WITHDRAWAL -> -amount
                        }
                    )
                )
                .applySchedulers()
                .O { view.hideProgress() }
                .subscribe(
                    {},
                    ::onOuterError,
                    {
                        // Runs only on completion; analytics get the positive amount entered.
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
                        // The refresh is requested before the view is told, so data reloads even
                        // if the view closes on this callback.
                        RefreshDataService.refresh()
                        view.onBalanceChanged(accountNumber, paymentType, amount)
                    }
                )
                .bindTo(this, "change")
        }
    }

    fun AccountModel.maxAmount() = when (paymentType) {
        // upper bound for a demo deposit
        PaymentType.DEPOSIT -> 1.0E10
        PaymentType.WITHDRAWAL -> displayedBalance
    }

    private fun updateAccount(account: AccountModel) {
        view.setCurrency(account.currency)
        // The limit shown to the view uses the same bounds that changeBalance checks.
        view.setLimit(LimitModel(0.0, account.maxAmount(), account.currency))
        accountSubject.onNext(account)
    }


}
