package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Reports where the user came back from: registered for the activity callbacks, it calls
 * [trackCameFrom] each time the app returns to the foreground (its first activity starts after all
 * were stopped), and [reset] when the last activity is destroyed.
 */
abstract class BaseTracker : Application.ActivityLifecycleCallbacks {

    private var startedCount = 0
    private var createdCount = 0
    private var isChangingConfigurations = false

    abstract fun trackCameFrom()

    abstract fun reset()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        createdCount++
    }

    override fun onActivityStarted(activity: Activity) {
        if (startedCount++ == 0 && !isChangingConfigurations) {
            trackCameFrom()
        }
        isChangingConfigurations = false
    }

    override fun onActivityStopped(activity: Activity) {
        isChangingConfigurations = activity.isChangingConfigurations
        startedCount--
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (--createdCount == 0 && !activity.isChangingConfigurations) {
            reset()
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
}
