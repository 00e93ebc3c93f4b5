package unnamed

import com.miralio.android.pa.terminal.data.market.Market
import javax.inject.Inject

/**
 * Pushes Market's balance, profit, equity and margin streams to AccountSummaryView, one
 * subscription each.
 */
class AccountSummaryPresenter @Inject
constructor(private val market: Market) : BasePresenter<AccountSummaryView>() {

    private fun subscribeBalance() {
        val disposable = applySchedulersObservable(market
                .accountBalance())
                .subscribe { value -> view.showBalance(value) }

        // Each subscription is registered with attachToLifecycle against this presenter instead of
        // being kept in a field.
        attachToLifecycle(disposable, this)
    }

    private fun subscribeEquity() {
        val disposable = applySchedulersObservable(market
                .accountEquity())
                .subscribe { value -> view.showEquity(value) }

        attachToLifecycle(disposable, this)
    }

    private fun subscribeMargin() {
        val disposable = applySchedulersObservable(market
                .accountMargin())
                .subscribe { value -> view.showMargin(value) }

        attachToLifecycle(disposable, this)
    }

    private fun subscribeProfit() {
        val disposable = applySchedulersObservable(market
                .accountProfit())
                .subscribe { value -> view.showProfit(value) }

        attachToLifecycle(disposable, this)
    }

    // super.attachView runs first because every subscriber writes to view.
    override fun attachView(view: AccountSummaryView) {
        super.attachView(view)

        subscribeBalance()
        subscribeProfit()
        subscribeEquity()
        subscribeMargin()
    }
}
