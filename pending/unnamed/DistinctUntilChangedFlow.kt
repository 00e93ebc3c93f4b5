/*
 * Passes upstream values through to the collector, dropping each one whose selected key the
 * comparator judges equal to the key of the last emitted value.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlin.jvm.JvmField

class DistinctUntilChangedFlow<T>(
    private val upstream: Flow<T>,
    @JvmField val keySelector: (T) -> Any?,
    @JvmField val comparator: (Any?, Any?) -> Boolean
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        // NULL marks that no key has been seen yet
        var previousKey: Any? = NULL
        upstream.collect { value ->
            val key = keySelector(value)
            @Suppress("UNCHECKED_CAST")
            if (previousKey === NULL || !comparator(previousKey, key)) {
                previousKey = key
                collector.emit(value)
            }
        }
    }
}
