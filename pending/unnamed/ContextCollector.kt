/*
 * Wraps a FlowCollector so that each emitted value reaches it through invokeWithContext, with the
 * context and thread state captured once at construction.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext

class ContextCollector<T>(collector: FlowCollector<T>, context: CoroutineContext) : FlowCollector<T> {
    private val context = context
    private val threadState = threadContextCount(context)
    private val collectBlock: suspend (T) -> Unit = { collector.emit(it) }

    override suspend fun emit(value: T) = invokeWithContext(context, value, threadState, collectBlock)

}
