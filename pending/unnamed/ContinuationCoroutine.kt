/*
 * Wraps a caller's continuation in a coroutine that hands its final state back to that caller.
 * Both resume paths pass the state through recoverResult first. It reports the continuation as its
 * caller frame, so coroutine stack walks chain through it.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.jvm.JvmField
import kotlinx.coroutines.Job

public open class ContinuationCoroutine<in T>(
    context: CoroutineContext,
    @JvmField val continuation: Continuation<T>
) : AbstractCoroutine<T>(context, true), CoroutineStackFrame {

    /**
     * Resumes the continuation directly, without the interception that afterCompletion applies.
     */
    override fun afterResume(state: Any?) {
        continuation.resumeWith(recoverResult(state, continuation))
    }

    /**
     * Null when the parent context holds no Job.
     */
    val parentJob: Job? get() = parentContext[Job]

    /**
     * Null when the continuation is not itself a stack frame.
     */
    final override val callerFrame: CoroutineStackFrame? get() = continuation as? CoroutineStackFrame

    // Resumes the waiting continuation through its dispatcher once this coroutine completes
    override fun afterCompletion(state: Any?) {
        continuation.intercepted().resumeCancellableWith(recoverResult(state, continuation))
    }

    /**
     * Null here means this wrapper adds no trace element of its own.
     */
    final override fun getStackTraceElement(): StackTraceElement? = null

    final override val isCancellable: Boolean get() = true
}
