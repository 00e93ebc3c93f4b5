/*
 * Presenter that feeds the account screen from live market and order streams, and handles demo
 * top-up and logout. attachView must run first: it starts two combined, 100 ms debounced
 * subscriptions. One pairs account profit with open orders to show free margin, and the other
 * merges six account figures into an AccountInfoModel. Each subscription is tied to the
 * presenter's lifecycle through attachToLifecycle, and the one-off actions pass a string key.
 */
package unnamed

import com.miralio.android.pa.terminal.data.account.AccountProvider
import com.miralio.android.pa.terminal.data.market.Market
import com.miralio.android.pa.terminal.data.order.OrderProvider
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class AccountInfoPresenter @Inject constructor(
        private val topUpDemoBalance: TopUpDemoBalanceUseCase,
        private val orderProvider: OrderProvider,
        private val accountProvider: AccountProvider,
        private val market: Market,
        private val accountModel: AccountModel,
        private val loginManager: OAuthManager
) : BasePresenter<AccountInfoView>() {


    /**
     * Reports the current free margin once to analytics, ignoring errors, and separately runs the
     * top-up for this account's number; neither subscription waits for the other.
     */
    fun refillDemoBalance() {
        market.accountFreeMargin()
                .firstOrError()
                .applySchedulers()
                .subscribe(DemoTopupReporter, IgnoreErrorConsumer).attachToLifecycle(this, "deposit_event")

        topUpDemoBalance
                .execute(TopUpDemoBalanceUseCase.Params(accountModel.number))
                .subscribe(IgnoreUnitConsumer, this::onOuterError).attachToLifecycle(this, "deposit")
    }




    override fun attachView(view: AccountInfoView) {
        super.attachView(view)

        // Profit is shown only while open orders exist: the combiner yields an empty Optional when
        // there are no orders, and that empty case is passed on through orNull.
        Observable.combineLatest(market.accountProfit(), orderProvider.getOpenOrders(), ProfitOrdersCombiner)
                .debounce(100, TimeUnit.MILLISECONDS)
                .applySchedulers()
                .subscribe { view.showFreeMargin(it.orNull(), accountModel.currency) }.attachToLifecycle(this)


        // combineLatest emits only after all six sources have emitted once, then on every change;
        // debounce keeps only the last value of any burst within 100 ms.
        Observable.combineLatest(
                market.accountBalance(),
                market.accountFreeMargin(),
                market.accountEquity(),
                market.accountMargin(),
                market.marginLevel(),
                accountProvider.listen(),
                AccountStateCombiner)
                .debounce(100, TimeUnit.MILLISECONDS)
                .applySchedulers()
                .subscribe(AccountInfoConsumer(view))
                .attachToLifecycle(this)
    }

    /**
     * On successful logout the login screen opens; failures go to onInnerError.
     */
    fun logout() {
        loginManager.logout()
                .applySchedulers()
                .subscribe({ view.openLoginScreen() }, { onInnerError(it) }).attachToLifecycle(this, "logout")
    }
}
