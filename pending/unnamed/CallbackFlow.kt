package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.internal.ChannelFlow

class CallbackFlowBuilder<T>(
    private val block: suspend ProducerScope<T>.() -> Unit,
    context: CoroutineContext = EmptyCoroutineContext,
    // -2 selects the default buffered capacity
    capacity: Int = -2,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ChannelFlowBuilder<T>(block, context, capacity, onBufferOverflow) {
    /**
     * Returns a CallbackFlowBuilder rather than a plain channel flow, so copies made with a new
     * context or capacity keep the closed-channel check below.
     */
    override fun create(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): ChannelFlow<T> = CallbackFlowBuilder(block, context, capacity, onBufferOverflow)

    /**
     * Fails when the block returned while the channel was still open for sending,
     * i.e. when the block did not end with `awaitClose`.
     */
    override suspend fun collectTo(scope: ProducerScope<T>) {
        super.collectTo(scope)
        // Runs only after the block has returned; the channel must already be closed for sending
        // by then, or this throws IllegalStateException.
        check(scope.isClosedForSend) {
            "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                "See callbackFlow API documentation for the details."
        }
    }
}
