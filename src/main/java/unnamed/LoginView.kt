package unnamed

/**
 * The e-mail sign-in form driven by LoginPresenter2: field errors, progress on the submit
 * button, a failed sign-in, and the signed-in event.
 */
interface LoginView : ErrorView {

    fun showEmailError(error: String)

    fun showPasswordError(error: String)

    fun showProgress()

    fun hideProgress()

    fun showLoginError()

    fun onLoggedIn()
}
