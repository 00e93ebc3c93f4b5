/*
 * Starts a producer coroutine that writes into a fresh channel and returns that coroutine as the
 * reading side. It also runs a suspending block inside a scope tied to the caller's continuation.
 */
package unnamed

import kotlin.BuilderInference
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ProducerCoroutine
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.CoroutineStart

fun <T> produceChannel(
    scope: CoroutineScope,
    context: CoroutineContext,
    capacity: Int,
    @BuilderInference block: suspend SendChannel<T>.() -> Unit
): ReceiveChannel<T> {
    val channel = Channel<T>(capacity)
    val newContext = newCoroutineContext(scope, context)
    val coroutine = ProducerCoroutine<T>(newContext, channel)
    // ATOMIC keeps the producer from being cancelled before its block starts. The coroutine is
    // passed as the receiver, so the block sends through the coroutine that wraps channel, and
    // that same coroutine is returned as the ReceiveChannel.
    coroutine.start(CoroutineStart.ATOMIC, coroutine, block)
    return coroutine
}

suspend fun <R> runScoped(@BuilderInference block: suspend CoroutineScope.() -> R): R =
    suspendCoroutineUninterceptedOrReturn { continuation ->
        // Runs the block undispatched in a scope bound to the caller's continuation
        val scope = ScopedCoroutine<R>(continuation.context, continuation)
        wk3.b(scope, scope, block)
    }
