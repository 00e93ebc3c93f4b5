package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * Makes coroutine scopes that live as long as a [Lifecycle]: they run on the main thread and are
 * cancelled when it is destroyed.
 */
object LifecycleScopeFactory {

    @JvmStatic
    fun create(lifecycle: Lifecycle): LifecycleAwareScope = BoundScope(lifecycle).also { it.bind() }

    private class BoundScope(private val lifecycle: Lifecycle) : LifecycleAwareScope(), LifecycleEventObserver {

        override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main.immediate

        override fun getLifecycle(): Lifecycle = lifecycle

        fun bind() {
            // A lifecycle already destroyed gets a scope that is cancelled from the start.
            if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                coroutineContext.cancel()
            } else {
                lifecycle.addObserver(this)
            }
        }

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (lifecycle.currentState <= Lifecycle.State.DESTROYED) {
                lifecycle.removeObserver(this)
                coroutineContext.cancel()
            }
        }
    }
}
