/*
 * Defines the OAuth login contract on top of AuthService: user state and credential checks, login
 * progress, view attachment and a stream of the user as an Optional. Views receive callbacks, and
 * an AuthAction comes with each loaded user.
 */
package unnamed

import java.util.Optional
import com.miralio.android.pa.domain.model.OAuthUser
import io.reactivex.Completable
import io.reactivex.Observable

interface OAuthManager : AuthService {

    val user: OAuthUser?

    override fun logout(): Completable

    fun reloadUser()

    fun hasCredentials(): Boolean

    fun isLoggedIn(): Boolean

    fun setUsername(username: String)

    fun validateCode(code: String): Boolean

    fun isLoginInProgress(): Boolean

    fun attachView(view: OAuthView)

    fun detachView(view: OAuthView)

    fun observeUser(): Observable<Optional<OAuthUser>>

    fun refreshToken()

    interface OAuthView {
        // The default empty bodies let a view override only the callbacks it needs.
        fun onLoginSuccess() {}
    
        fun onError(throwable: Throwable) {}

        fun onUserLoaded(user: OAuthUser, action: AuthAction) {}
    }

    /**
     * A sealed class, so a `when` over SkipAction, ClearAction and EnableAction can be exhaustive
     * without an else branch.
     */
    sealed class AuthAction {
        object SkipAction : AuthAction()

        object ClearAction : AuthAction()

        class EnableAction(val enabled: Boolean) : AuthAction()
    }
}
