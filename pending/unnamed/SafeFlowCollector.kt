package unnamed

import kotlin.coroutines.coroutineContext

class SafeFlowCollector<T> : hh3<T> {
    lateinit var collector: hh3<T>
    lateinit var action: suspend (hh3<T>) -> Unit

    // Runs the action through a safe collector, then continues with a chained collector of the same kind
    suspend fun collectSafely() {
        val safeCollector = hj3(collector, coroutineContext)
        try {
            action(safeCollector)
        } finally {
            // Runs in finally, so the release happens even when the action throws.
            safeCollector.releaseIntercepted()
        }
        (collector as? SafeFlowCollector<*>)?.collectSafely()
    }

   override suspend fun r(value: T) = collector.r(value)
}
