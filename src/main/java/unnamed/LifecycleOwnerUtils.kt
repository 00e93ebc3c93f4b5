/*
 * Builds a LifecycleAwareScope for this owner by passing its lifecycle to LifecycleScopeFactory.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner

fun LifecycleOwner.createLifecycleScope(): LifecycleAwareScope {
    return LifecycleScopeFactory.create(lifecycle)
}
