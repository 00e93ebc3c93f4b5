package unnamed

/**
 * The sign-up screen's steps as RegistrationPresenter moves through them: country, e-mail
 * (after a country is chosen), password, and the end once the new user is logged in.
 */
interface RegistrationView : ErrorView {

    fun showCountry()

    /**
     * A country was chosen: on to the e-mail step.
     */
    fun onCountryChanged()

    fun showPasswordScreen()

    fun onLoginSuccess()
}
