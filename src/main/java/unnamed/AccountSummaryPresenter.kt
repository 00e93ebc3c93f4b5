/*
 * Keeps an account summary view updated with four live figures from Market: balance, profit,
 * equity and margin. attachView runs the base class's attachView first, then opens one
 * subscription per figure. Each subscription moves through applySchedulers before it pushes values
 * into view, and its disposable is handed to attachToLifecycle with this presenter.
 */
package unnamed

import com.miralio.android.pa.terminal.data.market.Market
import javax.inject.Inject

class AccountSummaryPresenter @Inject
constructor(private val market: Market) : BaseDisposableViewModel<AccountSummaryView>() {

    private fun subscribeBalance() {
        val disposable = market
                .accountBalance()
                .applySchedulers()
                .subscribe { value -> view.showBalance(value) }

        disposable.attachToLifecycle(this)
    }

    private fun subscribeEquity() {
        val disposable = market
                .accountEquity()
                .applySchedulers()
                .subscribe { value -> view.showEquity(value) }

        disposable.attachToLifecycle(this)
    }

    private fun subscribeMargin() {
        val disposable = market
                .accountMargin()
                .applySchedulers()
                .subscribe { value -> view.showMargin(value) }

        disposable.attachToLifecycle(this)
    }

    private fun subscribeProfit() {
        val disposable = market
                .accountProfit()
                .applySchedulers()
                .subscribe { value -> view.showProfit(value) }

        disposable.attachToLifecycle(this)
    }

    // The base call comes before the four subscriptions, so it runs before any value can reach
    // view.
    override fun attachView(view: AccountSummaryView) {
        super.attachView(view)

        subscribeBalance()
        subscribeProfit()
        subscribeEquity()
        subscribeMargin()
    }
}
