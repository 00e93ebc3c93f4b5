package unnamed

import javax.inject.Inject

/**
 * The sign-up e-mail step: checks the address locally, then hands it to the sign-up flow, which
 * checks it with the server and moves on to the password step.
 */
class SignUpPresenter @Inject constructor(
    private val signUpContext: SignUpContext,
    private val emailValidator: EmailValidator
) : BaseDisposableViewModel<ProgressView>() {

    fun submitEmail(email: String) {
        val validation = emailValidator.validateEmail(email)
        if (!validation.valid) {
            view.showErrorMessage(validation.localizedErrorMessage)
            return
        }
        view.showProgressBar()
        signUpContext.setEmail(email)
            .doFinally { view?.hideProgressBar() }
            .subscribe({}, ::onEmailError)
            .attachToLifecycle(this)
    }

    /**
     * A rejected address is shown on the e-mail field; other errors the usual way.
     */
    private fun onEmailError(error: Throwable) {
        val message = (error as? ValidationException)?.firstError
        if (message != null) {
            view.showErrorMessage(message)
        } else {
            showError(error)
        }
    }
}
