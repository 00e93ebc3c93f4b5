/*
 * Validates credentials and gets OAuth tokens from the backend, and refreshes a user's token
 * through register. Concurrent refresh calls share one request: the first caller starts it under
 * refreshLock, and later callers wait on onTokenRefreshSubject until the success, error or finally
 * callback clears the refreshing flag. A failed refresh falls back to a new password login with
 * the user's stored email and password.
 */
package unnamed

import com.miralio.android.pa.domain.model.OAuthToken
import com.miralio.android.pa.domain.model.OAuthUser
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AuthInteractor @Inject constructor(
        private val backendApi: AuthService2,
        private val emailValidator: EmailValidator,
        private val passwordValidator: PasswordValidator
) : AuthService {

    /**
     * True while a refresh request is in flight; it is read and written only inside refreshLock.
     */
    private var refreshing = false

    private val refreshLock = Any()

    /**
     * A new subject is created at the start of each refresh, so callers joining a later refresh do
     * not get the terminal event of an earlier one.
     */
    private var onTokenRefreshSubject: PublishSubject<OAuthUser> = PublishSubject.create()

    override fun logout(): Completable = Completable.complete()

    override fun register(user: OAuthUser): Single<OAuthUser> {
        synchronized(refreshLock) {
            // A joining caller gets the first user the running request emits, or its error.
            if (refreshing) return onTokenRefreshSubject.firstOrError()

            onTokenRefreshSubject = PublishSubject.create()
            refreshing = true
            val refreshToken = user.token.refreshToken
            // The new OAuthToken keeps the old refresh token, because only the access token is
            // read from the refresh response.
            return backendApi.refreshToken(AuthService2.OAuthRefreshTokenRequest(
                    grantType = "refresh_token",
                    appKey = "YOUR_APP_KEY",
                    refreshToken = refreshToken))
                    .map { OAuthToken(it.accessToken, refreshToken) }
                    .map { user.copy(token = it) }
                    // on refresh failure, log in again with the stored credentials
                    .onErrorResumeNext {
                        login(user.email, user.password, false)
                                .map { user.copy(token = it.token) }
                    }
                    .doOnSuccess {
                        synchronized(refreshLock) {
                            onTokenRefreshSubject.onNext(it)
                            refreshing = false
                        }
                    }
                    .doOnError { throwable ->
                        synchronized(refreshLock) {
                            onTokenRefreshSubject.onError(throwable)
                            refreshing = false
                        }
                    }
                    .doFinally {
                        // doFinally also runs on disposal; if the refresh ended without success or
                        // error, waiting callers get an Unauthorized error instead of waiting on
                        // the subject.
                        synchronized(refreshLock) {
                            if (refreshing) {
                                onTokenRefreshSubject.onError(IllegalStateException("Unauthorized"))
                                refreshing = false
                            }
                        }
                    }
        }
    }

    override fun login(email: String, password: String, isSuppressLogoutAlertError: Boolean): Single<OAuthUser> {
        val emailValidationResult = emailValidator.validateEmail(email)
        if (!emailValidationResult.valid) {
            // The error map is keyed by the failing field, and a failed result is expected to
            // carry a message, since the !! throws when it is null.
            return Single.error(ValidationException(mapOf(Pair("email", emailValidationResult.localizedErrorMessage!!))))
        }
        val passwordValidationResult = passwordValidator.validatePassword(password)
        if (!passwordValidationResult.valid) {
            return Single.error(ValidationException(mapOf(Pair("password", passwordValidationResult.localizedErrorMessage!!))))
        }

        // A WrappedThrowableException is retried up to three more times. Any other error passes through
        // at once.
        return backendApi
                .auth(AuthService2.OAuthTokenRequest(
                        username = email,
                        password = password,
                        grantType = "password",
                        appKey = "YOUR_APP_KEY",
                        platformId = "mobile"
                ))
                .map { OAuthToken(it.accessToken, it.refreshToken) }
                .map { OAuthUser(email, it, password) }
                .retry(3) { t -> t is WrappedThrowableException }
    }

}
