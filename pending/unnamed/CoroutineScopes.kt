package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Runs [block] in a new scope bound to the calling coroutine and returns its result.
 */
suspend fun <R> coroutineScope(block: suspend CoroutineScope.() -> R): R =
    suspendCoroutineUninterceptedOrReturn { continuation ->
        val coroutine = kk3(continuation.context, continuation)
        b(coroutine, coroutine, block)
    }

/**
 * Creates a scope for the given context, adding a new job when the context has none.
 */
public fun APIScope(context: CoroutineContext): CoroutineScope = sj3(
    if (context[Job] != null) context else context + Job()
)

public fun CoroutineScope.cancel(cause: CancellationException? = null) {
    // Throws IllegalStateException when the context has no oe3 element, instead of silently doing
    // nothing.
    val job = coroutineContext[Job] ?: error("Scope cannot be cancelled because it does not have a job: $this")
    job.cancel(cause)
}
