/*
 * Lifecycle callbacks kept in one shared object that record which activity instances exist between
 * create and destroy, and how many are started but not yet stopped; this state only changes once
 * the object is registered with the Application.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

object ActivityTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Class name plus identity hash, e.g. "MainActivity#12345", so two live instances of one
     * activity class get separate entries.
     */
    private fun Activity.key(): String {
        return "${this.javaClass.simpleName}#${System.identityHashCode(this)}"
    }

    private var aliveActivities = mutableSetOf<String>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        aliveActivities.add(activity.key())
    }

    override fun onActivityDestroyed(activity: Activity) {
        aliveActivities.remove(activity.key())
    }

    /**
     * Goes up in onActivityStarted and down in onActivityStopped, so 0 means no started activity
     * remains.
     */
    private var startedCount = 0

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

}
