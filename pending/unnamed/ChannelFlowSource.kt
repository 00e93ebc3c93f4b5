/*
 * Exposes a Flow through the ti3 base with a chosen context, capacity and overflow policy. j
 * builds a new ChannelFlowSource over d with the given settings, k returns d unchanged, and s
 * hands the collector straight to d.e.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ChannelFlowSource<T>(
    flow: Flow<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = -3,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
): ti3<T, T>(flow, context, capacity, onBufferOverflow) {

    override fun j(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): ri3<T> {
        return ChannelFlowSource(d, context, capacity, onBufferOverflow)
    }

    override fun k(): Flow<T> {
        return d
    }

    override suspend fun s(scope: FlowCollector<T>) {
        d.e(scope)
    }
}
