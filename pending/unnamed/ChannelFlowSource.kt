package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

internal class ChannelFlowSource<T>(
    flow: gh3<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = -3,
    onBufferOverflow: eg3 = eg3.SUSPEND
): ti3<T, T>(flow, context, capacity, onBufferOverflow) {

    /**
     * Builds a new instance over the same d with the given settings instead of changing this one.
     */
    override fun j(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: eg3
    ): ri3<T> {
        return ChannelFlowSource(d, context, capacity, onBufferOverflow)
    }

    override fun k(): gh3<T> {
        return d
    }

    /**
     * Collection is handed straight to d with the given scope.
     */
    override suspend fun s(scope: hh3<T>) {
        d.e(scope)
    }
}
