package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector

class SafeFlowCollector<T> : FlowCollector<T> {
    lateinit var collector: FlowCollector<T>
    lateinit var action: suspend (FlowCollector<T>) -> Unit

    // Runs the action through a safe collector, then continues with a chained collector of the same kind
    suspend fun collectSafely() {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            action(safeCollector)
        } finally {
            // Runs in finally, so the release happens even when the action throws.
            safeCollector.releaseIntercepted()
        }
        (collector as? SafeFlowCollector<*>)?.collectSafely()
    }

   override suspend fun emit(value: T) = collector.emit(value)
}
