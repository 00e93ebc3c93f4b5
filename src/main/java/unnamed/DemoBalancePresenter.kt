/*
 * Presenter that, once a view attaches, streams a balance model and watches the margin level, each
 * by combining the AccountProvider account stream with a Market stream through combineLatest. Both
 * subscriptions go through applySchedulers and are bound to the presenter lifecycle under the keys
 * "balance" and "margin_level". The margin watcher keeps a last-warning timestamp to throttle the
 * margin call warning.
 */
package unnamed

import com.miralio.android.pa.terminal.data.account.Account
import com.miralio.android.pa.terminal.data.account.AccountProvider
import com.miralio.android.pa.terminal.data.market.Market
import java.util.Date
import javax.inject.Inject
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class DemoBalancePresenter @Inject constructor(topUpDemoBalance: TopUpDemoBalanceUseCase, private val accountProvider: AccountProvider, accountModel: AccountModel, private val market: Market) : BasePresenter<DemoBalanceView>() {

    override fun attachView(view: DemoBalanceView) {
        super.attachView(view)
        loadBalance()
        watchMarginLevel()
    }

    private object AccountEquityCombiner : BiFunction<Account, Double, BalanceModel> {
        override fun apply(account: Account, equity: Double): BalanceModel {
            return BalanceModel(equity, account)
        }
    }

    private object MarginLevelCombiner : BiFunction<Account, Double, Pair<Account, Double>> {
        override fun apply(account: Account, marginLevel: Double): Pair<Account, Double> {
            return Pair(account, marginLevel)
        }
    }

    /**
     * Loading stays visible until the first combined emission, which combineLatest produces only
     * after both the account and the equity streams have each emitted; every later emission from
     * either one replaces the shown model.
     */
    private fun loadBalance() {
        view.showLoading()
        Observable.combineLatest(accountProvider.listen(), market.accountEquity(), AccountEquityCombiner)
                .applySchedulers()
                .doOnNext { view.hideLoading() }
                .subscribe { balance -> view.showBalanceModel(balance) }
                .attachToLifecycle(this, "balance")
    }

    /**
     * Starts at 0, so the first level at or below the margin call level warns at once.
     */
    private var lastNotifyTime: Long = 0

    private fun watchMarginLevel() {
        Observable.combineLatest(accountProvider.listen(), market.marginLevel(), MarginLevelCombiner)
                .applySchedulers()
                .subscribe {
                    // warn at most once a minute while the margin call level is reached
                    if (it.second <= it.first.marginCallLevel && (Date().time - lastNotifyTime) / 1000 > 60) {
                        // The check uses whole seconds, so at least 61 seconds must pass: 60,999
                        // ms gives 60 and is skipped, while 61,000 ms gives 61 and warns.
                        lastNotifyTime = Date().time
                        view.showMarginCallWarning()
                    }
                }.attachToLifecycle(this, "margin_level")
    }
}
