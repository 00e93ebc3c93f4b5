/*
 * Decides when to send a logged-in user to the code check screen after the app comes back from the
 * background. Activities are tracked by identity hash code in two sets: one of started activities
 * and one of activities that saved their state. Stopping the last started activity records
 * lastBackgroundTime. A later start that brings the started set to one checks whether more than 60
 * seconds have passed. Destroying an activity while nothing is started, and when it saved no
 * state, sets that time back to zero.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.miralio.android.pa.presentation.entry.EntryActivity
import com.miralio.android.pa.presentation.security.CheckCodeActivity
import com.miralio.android.pa.presentation.web.WebViewActivity

import java.util.HashSet

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppLockCallbacks @Inject constructor(
    private val navigator: AppRouter,
    private val loginManager: OAuthManager
) : Application.ActivityLifecycleCallbacks {

    private var lastBackgroundTime: Long = 0
    /**
     * Its size is the number of started activities, so a size of 1 right after an add means the
     * app has just come to the foreground.
     */
    private val startedActivityIds = HashSet<Int>()
    private val savedActivityIds = HashSet<Int>()

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivityIds.add(System.identityHashCode(activity))
        /* a started activity no longer counts as having saved its state */
        savedActivityIds.remove(System.identityHashCode(activity))
        if (activity !is EntryActivity && activity !is CheckCodeActivity
            && activity !is WebViewActivity
            && loginManager.isLoggedIn() && startedActivityIds.size == 1) {
            // If the last stop was at T, a start at T+30 s does nothing and a start at T+90 s
            // opens the check; a time of zero always opens it.
            if (System.currentTimeMillis() > lastBackgroundTime + 60 * 1000) {
                navigator.openCheckCode(activity)
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (startedActivityIds.size == 0) {
            /* nothing is started and this activity did not save its state: reset the background time */
            if (!savedActivityIds.contains(System.identityHashCode(activity))) {
                lastBackgroundTime = 0
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivityIds.remove(System.identityHashCode(activity))
        if (startedActivityIds.size == 0) {
            lastBackgroundTime = System.currentTimeMillis()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        savedActivityIds.remove(System.identityHashCode(activity))
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        savedActivityIds.add(System.identityHashCode(activity))
    }
}
