/*
 * Runs the sign-in flow behind the OAuth screen. attachView shows loading, may open the main
 * screen for promo group "B", loads remote config with a timeout, and then registers the presenter
 * as the OAuth manager's callback view. When the manager reports a user, loginUser runs on the io
 * scheduler. It loads the profile, starts services and applies two broker-only gates. The gates
 * throw typed exceptions, which handleLoginFailure maps to logging out and showing a Channel
 * state, and any other error goes to dispatchError with a retry.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.analytics.FirstLaunch
import com.miralio.android.pa.analytics.PaCreatedEvent
import com.miralio.android.pa.domain.model.OAuthUser
import com.miralio.android.pa.domain.model.Platform
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import unnamed.OAuthManager.AuthAction
import unnamed.OAuthManager.AuthAction.EnableAction
import java.util.concurrent.TimeUnit
import javax.inject.Inject


class LoginPresenter @Inject constructor(
    private val config: AppSettings,
    private val experimentManager: ExperimentManager,
    private val loginManager: OAuthManager,
    private val profileManager: ProfileManager,
    private val loadConfig: RemoteConfigFetchUseCase,
    private val userConfigProvider: UserPrefsFactory
) : BasePresenter<OAuthView>(), OAuthManager.OAuthView {

    /**
     * Marker thrown by loginUser when checkEligibility fails; handleLoginFailure maps it to
     * Channel.LoginExternal.
     */
    class LoginExternalException : Exception()

    /**
     * Marker thrown when isWithinAccountLimit fails; mapped to Channel.LoginAccounts.
     */
    class LoginAccountsException : Exception()

    override fun onLoginSuccess() = super.onLoginSuccess()

    override fun onError(throwable: Throwable) = super.onError(throwable)

    override fun onUserLoaded(user: OAuthUser, method: AuthAction) {
        val loginTask = Runnable {
            if (method is EnableAction) {
                // For EnableAction, login continues only when the view invokes the callback passed
                // to signInUser.
                view.signInUser(user) { loginUser(user, method) }
            } else {
                loginUser(user, method)
            }
        }
        /**
         * Posting to the main looper makes the view calls run on the main thread, whatever thread
         * the manager calls back on.
         */
        Handler(Looper.getMainLooper()).post(loginTask)
    }

    private fun loginUser(user: OAuthUser, method: AuthAction) {
        // All steps run on the io scheduler, so blockingAwait, runBlocking and blockingGet in the
        // gates block a background thread. The profile is loaded and services started before the
        // gates, and eligibility is checked first, so a user failing both gets
        // LoginExternalException.
        Completable.fromAction {
            profileManager.loadProfile().blockingAwait()

            TraderApp.profileComponent?.serviceSubComponent?.start()

            // The safe cast means other action types, or enabled false, skip the event.
            if ((method as? EnableAction)?.enabled == true) {
                AnalyticsTracker2.trackEvent(PaCreatedEvent)
            }
            if (!checkEligibility(user)) {
                throw LoginExternalException()
            }
            if (!isWithinAccountLimit(user)) {
                throw LoginAccountsException()
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view.showLoading() }
            .subscribe(
                {
                    view.showRetryDialog()
                }, { error ->
                    handleLoginFailure(user, error, method)
                }
            ).attachToLifecycle(this)
    }

    private fun handleLoginFailure(user: OAuthUser, error: Throwable, method: AuthAction) {
        val isExternalException = error is LoginExternalException
        if (isExternalException || error is LoginAccountsException) {
            // clear credentials for failed authorization
            profileManager.clearProfile()
            // The logout Completable is subscribed without callbacks, so the state below is shown
            // without waiting for logout to finish.
            loginManager.logout().subscribe()

            val state = if (isExternalException) {
                Channel.LoginExternal
            } else {
                Channel.LoginAccounts
            }
            view.showState(state)
        } else {
            // The retry lambda reruns loginUser with the same user and method.
            dispatchError(
                error,
                ErrorShowType.FULLSCREEN,
                { loginUser(user, method) }
            )
        }
    }

    /**
     * Every user passes in non-broker builds. Otherwise a stored true registrationType
     * short-circuits to true. If it is not true, the repository result is fetched, saved and
     * returned, and it is false when the profile component is null.
     */
    private fun checkEligibility(user: OAuthUser): Boolean {
        if (!config.isBrokerBuild) {
            return true
        }

        return runBlocking {
            val userConfig = userConfigProvider.createUserPrefs(user.email)

            if (userConfig.registrationType == true) {
                // update flag value in remote config
                TraderApp.profileComponent?.configRepository()?.enableMarketsAppClients()
                return@runBlocking true
            }

            val isMarketsAppClient = TraderApp.profileComponent?.configRepository()?.fetchMarketsAppClients() ?: false
            userConfig.setRegistrationType(isMarketsAppClient)
            return@runBlocking isMarketsAppClient
        }
    }

    private fun isWithinAccountLimit(user: OAuthUser): Boolean {
        if (!config.isBrokerBuild) {
            return true
        }
        val accountApi = TraderApp.profileComponent?.run { accountApi }
        val accounts = accountApi?.apply { refresh(null).blockingGet() }
            ?.fetchAccounts()?.blockingFirst() ?: emptyList()
        // count only mt5 accounts per type
        val (real, demo) = accounts.filter { it.platform == Platform.MT5 }.partition { it.isReal }

        // accounts.size counts every platform, while real and demo count only MT5. Example: one
        // MT5 real plus one MT5 demo passes, two MT5 real fails, and three accounts of any
        // platforms fail. A null component gives an empty list, which passes.
        return !(real.size > 1 || demo.size > 1 || accounts.size > 2)
    }

    /**
     * Detaching from the manager first stops callbacks into a destroyed presenter.
     */
    override fun destroy() {
        loginManager.detachView(this)
        super.destroy()
    }

    override fun attachView(view: OAuthView) {
        super.attachView(view)
        view.showLoading()

        // The main screen may open here, yet the config load below still runs.
        if (!config.isBrokerBuild && config.isBrokerReleaseTutorialPending()) {
            val variant = experimentManager.getOrAssignVariant(ExperimentManager.PromoExperiment)?.group
            if (variant == "B") {
                view.openMainScreen()
            }
        }

        // The timeout and onErrorReturnItem(false) let timeouts and errors still reach subscribe.
        // The emitted value is ignored, and the branch depends only on isUpdateRequired and
        // isLoggedIn.
        loadConfig.execute(Unit)
            .timeout(2, TimeUnit.SECONDS)  // Case when config fails by time out
            .onErrorReturnItem(false)
            .applySchedulers()
            .subscribe {
                if (config.isUpdateRequired()) {
                    view.showEmptyState()
                } else {
                    when {
                        loginManager.isLoggedIn() -> view.hideLoading()
                        else -> view.showGenericError()
                    }
                }
            }.attachToLifecycle(this)

        // Update First Launch flag - the App started
        if (config.isFirstLaunch()) {
            AnalyticsTracker2.trackEvent(FirstLaunch)
            // The event is tracked before the first-launch mark is set.
            config.markFirstLaunch()
        }
        // Registered last, after the view is set; destroy undoes this.
        loginManager.attachView(this)
    }
}
