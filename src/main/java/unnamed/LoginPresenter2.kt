/*
 * Drives a login view: it shows progress, calls OAuthManager.login and hides progress once the
 * call finishes, whatever the outcome. Success calls onLoggedIn, while failures are routed by
 * exception type. Validation errors are sent per field through errorHandlers.
 */
package unnamed

import javax.inject.Inject

class LoginPresenter2 @Inject constructor(
        private val loginManager: OAuthManager
) : BaseDisposableViewModel<LoginView>() {

    private val errorHandlers: Map<String, (String) -> Unit> = mapOf(
            "email" to { error: String -> view.showEmailError(error) },
            "password" to { error: String -> view.showPasswordError(error) }
    )

    fun login(email: String, password: String) {
        view.showProgress()
        loginManager.login(email, password, false)
                .applySchedulers()
                .doAfterTerminate { view.hideProgress() }
                .subscribe(
                        { view.onLoggedIn() },
                        this::handleError
                )
                .attachToLifecycle(this)
    }

    /**
     * WrappedException2 and ApiErrorException both end in showLoginError; any other type goes to
     * showError.
     */
    private fun handleError(e: Throwable) {
        when (e) {
            is WrappedException2 -> handleTimeoutError()
            is ApiErrorException -> handleApiError(e)
            is ValidationException -> handleValidationError(e)
            else -> showError(e)
        }
    }

    private fun handleTimeoutError() {
        view.showLoginError()
    }

    private fun handleValidationError(e: ValidationException) {
        // Fields with no entry in errorHandlers, i.e. anything besides "email" and "password", are
        // dropped silently.
        e.errors.forEach { (field, message) ->
            errorHandlers[field]?.invoke(message)
        }
    }

    private fun handleApiError(e: ApiErrorException) {
            view.showLoginError()
    }

}
