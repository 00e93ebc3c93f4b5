/*
 * Adapts a suspending lambda into a FlowCollector, so each emitted value goes straight to it.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class FlowForwarder<T>(private val function: suspend (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) = function(value)
}
