package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineStart

/**
 * Starts a coroutine in this scope and returns its deferred result; a lazy [start] creates it without running it.
 */
fun <T> CoroutineScope.startAsync(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> T): Deferred<T> {
    val newContext = xc3.c(this, context)
    val coroutine = if (start.b()) ye3(newContext, block) else nd3<T>(newContext, true)
    coroutine.H0(start, coroutine, block)
    return coroutine
}

/**
 * Starts a coroutine in this scope and returns its job; a lazy [start] creates it without running it.
 */
fun CoroutineScope.startLaunch(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit): Job  {
    val newContext = xc3.c(this, context)
    val coroutine = if (start.b()) ze3(newContext, block) else jf3(newContext, true)
    coroutine.H0(start, coroutine, block)
    return coroutine
}

/**
 * Runs [block] with [context] added to the caller's context and returns its result.
 */
suspend fun <T> runWithContext(
        context: CoroutineContext,
        block: suspend CoroutineScope.() -> T
): T = suspendCoroutineUninterceptedOrReturn { uCont ->

    val oldContext = uCont.context
    // Elements of context replace same-keyed elements of the caller's context.
    val newContext = oldContext + context // Combine the context using outer one
    vf3.a(newContext)

    // fast path -- the context did not change
    if (newContext === oldContext) {
        // An identical context means nothing changed, so the block runs in place with no dispatch.
        val coroutine = kk3<T>(newContext, uCont)
        return@suspendCoroutineUninterceptedOrReturn wk3.b(coroutine, coroutine, block)
    }
    // same dispatcher -- run undispatched with the updated thread context
    if (newContext[ContinuationInterceptor] == oldContext[ContinuationInterceptor]) {
        // Only the interceptor decides whether a thread switch is needed; other changed elements
        // stay on the current thread.
        val coroutine = tf3<T>(newContext, uCont)
        // There are changes in the context, so this thread needs to be updated
        val oldValue = qk3.c(newContext, null)
        // The previous thread context is restored in finally, whether the block returns or throws.
        try {
            return@suspendCoroutineUninterceptedOrReturn wk3.b(coroutine, coroutine, block)
        } finally {
            qk3.a(newContext, oldValue)
        }
    }
    // different dispatcher -- dispatch the block and return its result
    val coroutine = qd3<T>(newContext, uCont)
    // The lambda must return the result or COROUTINE_SUSPENDED; each branch hands back what
    // starting its block yields.
    coroutine.D0()
    vk3.c(block, coroutine, coroutine)
    coroutine.J0()
}
