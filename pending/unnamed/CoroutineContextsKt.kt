package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

public fun <T> wrapReceiver(receiver: ValueReceiver<T>, context: CoroutineContext): ValueReceiver<T> =
    wrapReceiverInContext(receiver, context)

// Starts block in the caller's frame with the context state applied, and restores the old state afterwards.
public suspend fun <T, V> runInContext(
    context: CoroutineContext,
    value: V,
    state: Any? = defaultContextState(context),
    block: suspend (V) -> T
): T = suspendCoroutineUninterceptedOrReturn { continuation ->
    val oldState = updateContextState(context, state)
    // The old state is restored when the block returns, throws or suspends.
    try {
        // This returns the block's result, or the suspension marker, directly to the caller.
        block.startCoroutineUninterceptedOrReturn(value, ContextContinuation(continuation, context))
    } finally {
        restoreContextState(context, oldState)
    }
}

// Receivers of these two kinds are returned as they are; any other one is wrapped with the context.
public fun <T> wrapReceiverInContext(receiver: ValueReceiver<T>, context: CoroutineContext): ValueReceiver<T> =
    if (receiver is PassThroughReceiver || receiver is DirectReceiver) receiver
    else ContextReceiver(receiver, context)
