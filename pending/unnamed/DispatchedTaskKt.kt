/*
 * Resumes a DispatchedTask with its stored result. dispatch chooses between the task's dispatcher,
 * the thread's unconfined event loop and resuming the delegate in place, and resume unpacks the
 * task state into a success or failure Result and passes it to resumeWith.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.DispatchedTask
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.ThreadLocalEventLoop

internal fun isReusableMode(mode: Int): Boolean = mode == 2
internal fun isDispatchedMode(mode: Int): Boolean = mode == 1 || mode == 2

internal fun <T> DispatchedTask<T>.dispatch(mode: Int) {
    assert { mode != -1 } // invalid mode
    val delegate = delegate
    val undispatched = mode == 4
    // The dispatcher path is taken only when the requested mode and the task's resumeMode are both
    // dispatched or both not; mode 1 against resumeMode 2 qualifies, while mode 0 against 1 does
    // not.
    if (!undispatched && delegate is DispatchedContinuation<*> && isDispatchedMode(mode) == isDispatchedMode(resumeMode)) {
        val dispatcher = delegate.dispatcher
        val context = delegate.context
        if (dispatcher.isDispatchNeeded(context)) dispatcher.dispatch(context, this)
        else resumeUnconfined()
    } else {
        // not a dispatched continuation, the modes differ, or undispatched mode was requested
        resume(delegate, undispatched)
    }
}

private fun <T> DispatchedTask<T>.resume(delegate: Continuation<T>, useMode: Boolean) {
    val state = takeState()
    val exception = exceptionalResult(state)
    val result = if (exception != null) Result.failure(exception) else Result.success(getSuccessfulResult(state))
    when {
        useMode -> {
            val continuation = delegate as DispatchedContinuation<T>
            val context = continuation.context
            // The continuation's thread context is installed for the call and restored in finally,
            // so it is undone even when resumeWith throws.
            val oldValue = updateThreadContext(context, continuation.countOrElement)
            try {
                continuation.continuation.resumeWith(result)
            } finally {
                restoreThreadContext(context, oldValue)
            }
        }
        else -> delegate.resumeWith(result)
    }
}

internal fun DispatchedTask<*>.resumeUnconfined() {
    val eventLoop = ThreadLocalEventLoop.eventLoop
    if (eventLoop.isUnconfinedLoopActive) {
        // When unconfined loop is active -- hand the task over to the event loop
        eventLoop.dispatchUnconfined(this)
    } else {
        // Was not active -- run event loop until all unconfined tasks are executed
        eventLoop.incrementUseCount(true)
        try {
            resume(delegate, useMode = true)
            // Drains tasks queued by nested resumes before releasing the loop, which keeps them
            // off the call stack.
            while (eventLoop.processUnconfinedEvent()) {
            }
        } catch (e: Throwable) {
            handleFatalException(e, null)
        } finally {
            eventLoop.decrementUseCount(true)
        }
    }
}
