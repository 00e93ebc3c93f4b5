/*
 * Builds a channel backed by a producer coroutine, and lets code inside that coroutine wait for
 * the channel to close. produce creates a Channel with the given capacity and overflow policy. It
 * wraps the channel in a ProducerCoroutine under the scope's context, registers the optional
 * completion handler, and starts the coroutine. The producer block can then call awaitClose2 to
 * suspend until the channel closes and run its cleanup.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.channels.ProducerCoroutine

/**
 * Suspends until the channel is closed, then invokes [block], also when cancelled.
 */
suspend fun awaitClose2(channel: ProducerScope<*>, block: () -> Unit) {
    // The ProducerCoroutine is both the producer scope and the coroutine's Job, so this identity
    // check passes only in the producer's own context; a child coroutine launched inside the block
    // has a different Job and would throw.
    if (coroutineContext[Job] !== channel) throw IllegalStateException("awaitClose() can only be invoked from the producer context")

    try {
        // If the coroutine is cancelled while waiting, it resumes with a CancellationException
        // instead of Unit, and the finally clause still runs.
        suspendCancellableCoroutine<Unit> { cont ->
            channel.invokeOnClose { cont.resume(Unit) }
        }
    } finally {
        block()
    }
}

/**
 * Builds channel with producer coroutine.
 */
public fun <E> produce(
        scope: CoroutineScope,
        context: CoroutineContext = EmptyCoroutineContext,
        capacity: Int = 0,
        onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        onCompletion: ((Throwable?) -> Unit)? = null,
        @BuilderInference block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> {
    val channel = Channel<E>(capacity, onBufferOverflow)
    val newContext = scope.newCoroutineContext(context)
    val coroutine = ProducerCoroutine(newContext, channel)
    if (onCompletion != null) coroutine.invokeOnCompletion(handler = onCompletion)
    // The coroutine is passed as both receiver and completion, so the block runs with it as its
    // ProducerScope.
    coroutine.start(start, coroutine, block)
    // The coroutine itself is returned as the ReceiveChannel that consumers read from.
    return coroutine
}
