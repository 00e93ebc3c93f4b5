/*
 * Presenter that copies leverage and currency from the injected account state into AccountStore.
 * It does this when its view attaches and again on each emission of the state's updates stream,
 * and stream errors go to onInnerError.
 */
package unnamed

import javax.inject.Inject

class AccountPresenter @Inject constructor(val accountContext: NewAccountState) :
    BasePresenter<AccountSettingsView>() {

    private fun handleInnerError(e: Throwable) {
        onInnerError(e)
    }

    private fun onListenSuccess() {
        refreshAccountInfo()
    }

    fun setAccountName(name: String) {
        accountContext.name = name
    }

    override fun attachView(view: AccountSettingsView) {
        super.attachView(view)
        refreshAccountInfo()
        accountContext.updates
            .subscribe({ _ -> onListenSuccess() }, { e -> handleInnerError(e) })
            .attachToLifecycle(this)
    }

    private fun refreshAccountInfo() {
        val leverage = accountContext.leverage
        // Null values are skipped, so AccountStore keeps its earlier leverage or currency.
        if (leverage != null) {
            val longAccountLeverage = leverage.toLong()
            AccountStore.setLeverage(longAccountLeverage)
        }
        val currency = accountContext.currency
        if (currency != null) AccountStore.setCurrency(
            currency
        )
    }
}
