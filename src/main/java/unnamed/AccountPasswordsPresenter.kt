package unnamed

import javax.inject.Inject

/**
 * The trading password step of an account (new or existing): checks the password the user typed
 * or had generated and hands it to the host, with a generated investor password, as
 * CreateAccountsUseCase does for its accounts.
 */
class AccountPasswordsPresenter @Inject constructor(
    private val host: HostContract,
    private val passwordValidator: PasswordValidator4,
    private val passwordGenerator: PasswordGenerator
) : BaseDisposableViewModel<AccountPasswordsPresenter.View>() {

    interface View : ErrorView {
        fun showProgress()
        fun hideProgress()
        /** The password was refused, with the reason to show at the field. */
        fun onError(error: String)
        fun onComplete()
    }

    fun generatePassword(): String = passwordGenerator.generate(PASSWORD_LENGTH)

    /**
     * A password breaking a rule is not sent: the validator's message goes to the field instead.
     */
    fun submitPassword(password: String) {
        val validation = passwordValidator.validatePassword(password)
        if (!validation.valid) {
            view.onError(validation.localizedErrorMessage.orEmpty())
            return
        }
        view.showProgress()
        host.changePassword(password, passwordGenerator.generate(PASSWORD_LENGTH))
            .applySchedulers()
            .doFinally { view?.hideProgress() }
            .subscribe({ view?.onComplete() }, { showError(it) })
            .attachToLifecycle(this)
    }

    private companion object {
        const val PASSWORD_LENGTH = 8
    }
}
