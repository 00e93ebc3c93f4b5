package unnamed

import javax.inject.Inject

/**
 * The sign-up password step: shows which of PasswordValidator4's rules the typed password keeps,
 * and hands a valid password to the sign-up flow, which registers the user.
 */
class SignUpPasswordPresenter @Inject constructor(
    private val signUpContext: SignUpContext,
    private val passwordValidator: PasswordValidator4
) : BaseDisposableViewModel<SignUpPasswordView>() {

    /**
     * An empty password leaves every hint neutral.
     */
    fun validatePassword(password: String) {
        val neutral = password.isEmpty()
        view.updatePasswordLengthHint(password.length in MIN_LENGTH..MAX_LENGTH, neutral)
        view.updatePasswordCaseHint(password.any { it in 'A'..'Z' } && password.any { it in 'a'..'z' }, neutral)
        view.updatePasswordSymbolsHint(password.all { it.isAsciiLetterOrDigit() } && password.any { it in '0'..'9' }, neutral)
    }

    /**
     * A password breaking a rule is not sent: the validator's message is shown instead.
     */
    fun submitPassword(password: String) {
        val validation = passwordValidator.validatePassword(password)
        if (!validation.valid) {
            view.showMessageError(validation.localizedErrorMessage.orEmpty())
            return
        }
        view.showLoading()
        signUpContext.setPassword(password)
            .applySchedulers()
            .doFinally { view?.hideLoading() }
            .subscribe({}, { showError(it) })
            .attachToLifecycle(this)
    }

    private fun Char.isAsciiLetterOrDigit() = this in 'a'..'z' || this in 'A'..'Z' || this in '0'..'9'

    private companion object {
        const val MIN_LENGTH = 8
        const val MAX_LENGTH = 15
    }
}
