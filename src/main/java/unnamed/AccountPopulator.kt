/*
 * Function wrapper that hands each received account to view.populate.
 */
package unnamed

class AccountPopulator(private val view: StartDemoTradingView) : (AccountModel) -> Unit {
    override fun invoke(account: AccountModel) {
        view.populate(account)
    }
}
