package unnamed

import javax.inject.Inject

class AccountPresenter3 @Inject constructor(
    private val firstDemoAccount: GetDemoAccountUseCase,
) : BasePresenter<AccountView3>() {

    override fun attachView(view: AccountView3) {
        super.attachView(view)
        this.loadAccount()
    }

    private fun loadAccount() {
        val loadAccountUc = firstDemoAccount.execute(Unit)

        // On error a fullscreen message is shown; its retry calls loadAccount again, subscribing
        // anew.
        val d = loadAccountUc.subscribe(
            AccountPopulator(view),
            { showLoadError(it, ErrorMode.FULLSCREEN) { loadAccount() } }
        )
        attachToLifecycle(d, this, "account")
    }

}
