/*
 * Once constructed, routes login outcomes to analytics: a failed login logs LoginFailureEvent, and
 * a successful one requests a profile load that ProfileListener then reports.
 */
package unnamed

import com.miralio.android.pa.analytics.LoginFailureEvent
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LoginAnalyticsTracker @Inject constructor(
    private val loginManager: OAuthManager,
    private val profileManager: ProfileManager
) {

    private val profileListener = ProfileListener()

    private val loginListener: OAuthManager.OAuthView = object : OAuthManager.OAuthView {
        override fun onError(throwable: Throwable) {
            AnalyticsTracker2.trackEvent(LoginFailureEvent)
        }

        override fun onLoginSuccess() {
            profileManager.loadProfile()
        }
    }

    /**
     * Listeners register in the constructor, so nothing is tracked until this object is injected.
     */
    init {
        loginManager.attachView(loginListener)
        profileManager.addListener(profileListener)
    }

}
