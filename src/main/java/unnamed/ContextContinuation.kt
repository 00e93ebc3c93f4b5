/*
 * Runs a continuation under a substituted coroutine context while resumption goes to the delegate,
 * which is exposed as caller frame when it is a stack frame.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

class ContextContinuation<T>(private val delegate: Continuation<T>, override val context: CoroutineContext):
    Continuation<T> by delegate,
    CoroutineStackFrame {

    override val callerFrame: CoroutineStackFrame? get() = delegate as? CoroutineStackFrame
    override fun getStackTraceElement(): StackTraceElement? = null
}
