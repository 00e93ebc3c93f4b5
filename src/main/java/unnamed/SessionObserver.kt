/*
 * Keeps stored login data in step with OAuthManager by attaching a listener once, when the
 * singleton is built. A loaded user's email and password are saved as a credential, and a login
 * success clears stored credentials and the KYC flow state. Each storage call has its own try
 * block, so a failure is logged without skipping the next clear. OAuthManager errors are ignored.
 */
package unnamed

import com.miralio.android.pa.domain.model.OAuthUser
import com.miralio.android.pa.domain.model.UserCredential
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SessionObserver @Inject constructor(
    loginManager: OAuthManager,
    private val userStorage: CredentialsRepository,
    private val kycStateStorage: KycFlowTracker
) {

    private val sessionHelper = Logger2.LoggerFactory.create(this)

    private val loginListener = object : OAuthManager.OAuthView {

        override fun onUserLoaded(user: OAuthUser, method: OAuthManager.AuthAction) {
            try {
                userStorage.saveUserCredential(UserCredential(user.email, user.password))
            } catch (e: Exception) {
                sessionHelper.error(e)
            }
        }

        override fun onLoginSuccess() {
            try {
                userStorage.clear()
            } catch (e: Exception) {
                sessionHelper.error(e)
            }

            try {
                kycStateStorage.clear()
            } catch (e: Exception) {
                sessionHelper.error(e)
            }
        }

        override fun onError(throwable: Throwable) = Unit
    }

    init {
        loginManager.attachView(loginListener)
    }
}
