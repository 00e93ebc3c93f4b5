/*
 * Collects country, email and password over a sign-up flow, then registers the user and logs them
 * in. The email is stored only after the registration manager accepts it. Setting the password
 * triggers registration, which fails and sends the view back to the country step if any of the
 * three values is missing. restoreState refills the fields from a saved Bundle.
 */
package unnamed

import android.os.Bundle
import com.miralio.android.pa.analytics.Event
import io.reactivex.Completable
import javax.inject.Inject

class RegistrationPresenter @Inject
constructor(private val regManager: RegistrationListener,
            private val config: AppSettings,
            private val loginManager: OAuthManager,
            private val userConfigProvider: UserPrefsFactory) : BaseDisposableViewModel<RegistrationView>(), SignUpContext {

    private var country: CountryModel? = null
    private var password: String? = null
    private var email: String? = null

    override fun setPassword(password: String): Completable {
        this.password = password
        return register()
    }

    override fun setEmail(email: String): Completable {
        return regManager.checkEmail(email)
                .applySchedulers()
                .doOnComplete {
                    this.email = email
                    view.showPasswordScreen()
                }
    }

    override fun setCountry(country: CountryModel) {
        this.country = country
        view.onCountryChanged()
    }

    private fun register(): Completable {
        val code = country?.code
        val currentEmail = email
        val currentPassword = password
        return if (currentEmail != null && currentPassword != null && code != null){
            // For the code "DE" and no partner cookie, the last argument is "country=DE;". The
            // defer means loginUser's analytics and preference writes run only after registration
            // completes.
            regManager.liteRegistration(currentEmail, currentPassword, code, "country=$code;${config.getPartnerCookie() ?: ""}")
                    .andThen(Completable.defer { loginUser(currentEmail, currentPassword) })
        } else {
            Completable.error(IllegalStateException())
                    .doOnError { view.showCountry() }
        }
    }


    fun restoreState(bundle: Bundle?) {
        // A null bundle means a fresh start, so the flow begins at country selection; keys missing
        // from the bundle leave the current value in place.
        if (bundle != null) {
            (bundle.getSerializable("country") as? CountryModel)?.let { this.country = it }
            bundle.getString("password")?.let { this.password = it }
            bundle.getString("email")?.let { this.email = it }
        } else {
            view.showCountry()
        }
    }

    private fun loginUser(email: String, password: String): Completable {
        AnalyticsTracker2.trackEvent(Event("registration_completed"))

        userConfigProvider.createUserPrefs(email).enableWelcomeFlow()
        userConfigProvider.createUserPrefs(email).markRegistered()
        userConfigProvider.createUserPrefs(email).setRegistrationType("broker" == "broker")

        // Login success notifies the view, and ignoreElement drops the login result so that only
        // completion or an error is passed on.
        return loginManager.login(email, password, true)
                .applySchedulers()
                .doOnSuccess { view.onLoginSuccess() }
                .ignoreElement()
    }
}
