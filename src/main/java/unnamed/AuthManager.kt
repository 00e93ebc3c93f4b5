/*
 * Keeps the signed-in user in three places that must agree: the currentUser field, UserStorage and
 * a BehaviorSubject that replays the latest value to new observers of observeUser. saveUser and
 * clearUser are the paths that update all three; setUsername and refreshToken change only the
 * field and storage, without emitting. login and logout return Rx chains whose side effects
 * (saving or clearing the user, telling attached views) run only when the caller subscribes. Views
 * registered with attachView get callbacks for login, logout and errors until detachView removes
 * them.
 */
package unnamed

import unnamed.OAuthManager.AuthAction
import unnamed.OAuthManager.OAuthView
import java.util.Optional
import com.miralio.android.pa.domain.model.OAuthUser
import com.miralio.android.pa.domain.model.UserStorage
import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.Completable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Action
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class AuthManager(
    private val loginRepository: AuthService,
    val userStorage: UserStorage
) : OAuthManager {
    /**
     * Sends the current user through register and blocks the calling thread until it answers, then
     * saves the result. With no user it throws IllegalStateException; a failed register rethrows
     * from blockingGet and nothing is saved.
     */
    override fun reloadUser() {
        currentUser?.let {
            register(it).doOnSuccess(Consumer<OAuthUser> { user -> saveUser(user) }).blockingGet()
        } ?: throw IllegalStateException("Unauthorized")
    }
    /**
     * Copy-on-write so concurrent add and remove calls are safe while listeners are iterated.
     */
    private val listeners: MutableList<OAuthView> = CopyOnWriteArrayList()
    /**
     * Null means signed out; isLoggedIn, hasCredentials, validateCode and isLoginInProgress all
     * read this field.
     */
    private var currentUser: OAuthUser? = null
    private val userSubject: Subject<Optional<OAuthUser>> = BehaviorSubject.create()
    private var loggedIn = false

    /**
     * Either branch emits, so the subject already holds an Optional before anyone can subscribe.
     */
    init {
        userStorage.get()?.let {
            saveUser(it)
        } ?: clearUser()
    }

    /**
     * On success the steps run in order: set the flag, save the user, then notify views with
     * EnableAction carrying keepLoggedIn. Views therefore already see the new user through user
     * and observeUser. Errors go to the views but still reach the subscriber.
     */
    override fun login(email: String, password: String, keepLoggedIn: Boolean): Single<OAuthUser> {
        var single = loginRepository.login(email, password, keepLoggedIn)
        single = single.doOnSuccess(Consumer<OAuthUser> {
            loggedIn = true
        })
        single = single.doOnSuccess(Consumer<OAuthUser> {
            saveUser(it)
        })
        single = single.doOnSuccess(Consumer<OAuthUser> {
            notifyLoggedIn(it,  AuthAction.EnableAction(keepLoggedIn))
        })
        single = single.doOnError(Consumer<Throwable> {
            notifyLoginError(it)
        })
        return single
    }

    /**
     * Each listener is called in its own try, so a listener that throws does not stop the others
     * from being told.
     */
    fun notifyLoginError(throwable: Throwable) {
        for (listener in listeners) {
            try {
                listener.onError(throwable)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun notifyLoggedIn(user: OAuthUser, action: AuthAction) {
        for (listener in listeners) {
            try {
                listener.onUserLoaded(user, action)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override val user: OAuthUser?
        get() {
        return currentUser
    }

    /**
     * Views are notified before clearUser runs, so during their callback user still returns the
     * old user.
     */
    override fun logout(): Completable {
        return loginRepository.logout().doOnComplete(Action { loggedIn = false }).doOnComplete(Action {
                notifyLoggedOut()
            })
            .doOnComplete(Action { clearUser() })
    }

    /**
     * Logout is reported to each listener through its onLoginSuccess callback.
     */
    fun notifyLoggedOut() {
        for (listener in listeners) {
            try {
                listener.onLoginSuccess()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun clearUser() {
        currentUser = null
        userStorage.clear()
        userSubject.onNext(Optional.empty())
    }

    /**
     * A user who is present but has no passcode counts as not logged in.
     */
    override fun isLoggedIn(): Boolean {
        return currentUser?.passcode != null
    }

    /**
     * With no user the elvis yields false.
     */
    override fun hasCredentials(): Boolean {
        return currentUser?.fingerprint ?: false
    }

    override fun register(user: OAuthUser): Single<OAuthUser> {
        return loginRepository.register(user)
    }

    override fun detachView(view: OAuthView) {
        listeners.remove(view)
    }

    fun saveUser(user: OAuthUser) {
        currentUser = user
        userStorage.put(user)
        userSubject.onNext(Optional.of(user))
    }

    override fun attachView(view: OAuthView) {
        listeners.add(view)
    }

    override fun observeUser(): Observable<Optional<OAuthUser>> {
        return userSubject
    }

    /**
     * Only a held user whose fingerprint is true makes views receive ClearAction and the method
     * return true; otherwise nothing is notified.
     */
    override fun isLoginInProgress(): Boolean {
        if (currentUser != null &&
                (currentUser?.fingerprint == true)
        ) {
            notifyLoggedIn(currentUser!!, AuthAction.ClearAction)
            return true
        }
        return false
    }

    /**
     * With no user the left side is null, which never equals a non-null String, so this returns
     * false.
     */
    override fun validateCode(code: String): Boolean {
        if (currentUser?.passcode == code) {
            notifyLoggedIn(currentUser!!, AuthAction.SkipAction)
            return true
        }
        return false
    }

    /**
     * Stores code as the user's passcode. With no user, null is passed to userStorage.put, and the
     * subject is not updated either way.
     */
    override fun setUsername(code: String) {
        currentUser = currentUser?.copy(passcode = code)
        userStorage.put(currentUser)
    }

    /**
     * Setting fingerprint to true makes hasCredentials and isLoginInProgress return true
     * afterwards; like setUsername it skips the subject.
     */
    override fun refreshToken() {
        currentUser = currentUser?.copy(fingerprint = true)
        userStorage.put(currentUser)
    }
}
