/*
 * When a view attaches, fetches the demo account once and gives it to the view through
 * AccountPopulator; errors are shown fullscreen with a retry that reruns the same load.
 */
package unnamed

import javax.inject.Inject

class AccountPresenter3 @Inject constructor(
    private val firstDemoAccount: GetDemoAccountUseCase,
) : BasePresenter<StartDemoTradingView>() {

    override fun attachView(view: StartDemoTradingView) {
        super.attachView(view)
        this.loadAccount()
    }

    private fun loadAccount() {
        val loadAccountUc = firstDemoAccount.execute(Unit)

        val d = loadAccountUc.subscribe(
            AccountPopulator(view),
            { onOuterError(it, ErrorShowType.FULLSCREEN) { loadAccount() } }
        )
        d.attachToLifecycle(this, "account")
    }

}
