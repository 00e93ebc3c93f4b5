package unnamed

import javax.inject.Inject
import javax.inject.Named

/**
 * Loads the account types a new account can have for AccountTypePickerFragment: real or demo as
 * the new-account screen was opened ("kind"), as offered to the user's agent, with progress shown
 * while loading. A failure is shown in full screen with a retry.
 */
class AccountTypesPresenter @Inject constructor(
    private val getAccountTypes: GetAvailableAccountTypes,
    private val appConfig: AppSettings,
    @Named("kind") private val realAccount: Boolean
) : BasePresenter<AccountTypePickerView>() {

    override fun attachView(view: AccountTypePickerView) {
        super.attachView(view)
        loadAccountTypes()
    }

    private fun loadAccountTypes() {
        view.showProgress(true)
        getAccountTypes.execute(GetAvailableAccountTypes.Params(demo = !realAccount, agent = appConfig.getAgent()))
            .doFinally { view?.showProgress(false) }
            .subscribe(
                { view.showAccountTypes(it) },
                { onOuterError(it, ErrorShowType.FULLSCREEN) { loadAccountTypes() } }
            )
            .attachToLifecycle(this, "account_types")
    }
}
