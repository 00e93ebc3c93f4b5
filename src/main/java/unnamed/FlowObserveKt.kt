/*
 * Collects a Flow inside the owner's lifecycleScope and runs it only while the owner is at least
 * STARTED.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow

fun <T> Flow<T>.observe(owner: LifecycleOwner, action: suspend (T) -> Unit) = owner.run {
    // Fragments use their view lifecycle, so collection ends with the view, not the fragment.
    val scopeOwner = if (this is Fragment) viewLifecycleOwner else this
    scopeOwner.lifecycleScope.launchWhenStarted {
        collect(FlowForwarder(action))
    }
}
