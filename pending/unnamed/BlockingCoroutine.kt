/*
 * Runs a coroutine to completion on the calling thread: joinBlocking alternates between draining
 * the optional event loop and parking until the coroutine completes, then unwraps the final state
 * and rethrows the cause of a failure. afterCompletion unparks the owner thread when completion
 * happens on another thread, so the park ends early.
 */
package unnamed

import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.EventLoop
import kotlinx.coroutines.CompletedExceptionally

internal class BlockingCoroutine<T>(
    parentContext: CoroutineContext,
    private val ownerThread: Thread,
    private val eventLoop: EventLoop?
) : AbstractCoroutine<T>(parentContext, true) {

    fun joinBlocking(): T {
        TimerHooksProvider.current()?.registerTimeLoopThread()
        try {
            eventLoop?.incrementUseCount()
            try {
                while (true) {
                    // An interrupt cancels the coroutine before it is thrown, so the work does not
                    // keep running after the blocked caller has given up.
                    if (Thread.interrupted()) throw InterruptedException().also { cancelCoroutine(it) }
                    // With no event loop the park gets Long.MAX_VALUE, so only an unpark from
                    // afterCompletion ends the wait.
                    val nextEventTime = eventLoop?.processNextEvent() ?: Long.MAX_VALUE

                    if (isCompleted) break

                    val timerHooks = TimerHooksProvider.current()
                    if (timerHooks != null) timerHooks.waitOn(this, nextEventTime)
                    else LockSupport.parkNanos(this, nextEventTime)
                }
            } finally {
                eventLoop?.decrementUseCount()
            }
        } finally {
            TimerHooksProvider.current()?.unregisterTimeLoopThread()
        }

        val result = state.unboxState()
        (result as? CompletedExceptionally)?.let { throw it.cause }

        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    override fun afterCompletion(state: Any?) {
        if (Thread.currentThread() != ownerThread) {
            LockSupport.unpark(ownerThread)
        }
    }

    override fun isScopedCoroutine(): Boolean = true
}
