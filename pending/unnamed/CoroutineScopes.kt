package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Runs [block] in a new scope bound to the calling coroutine and returns its result.
 */
suspend fun <R> coroutineScope(block: suspend dd3.() -> R): R =
    suspendCoroutineUninterceptedOrReturn { continuation ->
        val coroutine = kk3(continuation.context, continuation)
        b(coroutine, coroutine, block)
    }

/**
 * Creates a scope for the given context, adding a new job when the context has none.
 */
public fun APIScope(context: CoroutineContext): dd3 = sj3(
    if (context[oe3] != null) context else context + b()
)

public fun dd3.cancel(cause: CancellationException? = null) {
    // Throws IllegalStateException when the context has no oe3 element, instead of silently doing
    // nothing.
    val job = Y()[oe3] ?: error("Scope cannot be cancelled because it does not have a job: $this")
    job.c(cause)
}
