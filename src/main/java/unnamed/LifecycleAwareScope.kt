/*
 * Launches blocks in this scope that run only while the lifecycle from getLifecycle is at least
 * started, suspending them when it drops below that and cancelling them when it is destroyed.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.whenStarted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Coroutine scope whose launched blocks run under its [Lifecycle].
 */
abstract class LifecycleAwareScope : CoroutineScope {

    abstract fun getLifecycle(): Lifecycle

    fun launchWithLifecycle(block : suspend CoroutineScope.() -> Unit): Job {
        return launch {
            getLifecycle()
                    .whenStarted(block = block)
        }
    }

}
