/*
 * Converts a Result into a stored value and back: a success becomes its value, wrapped with a
 * cancellation handler if one is given, and a failure becomes a HandledException, which toResult
 * turns back into a failure.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.CancellableContinuation

internal fun <T> Result<T>.withOnCancellation(onCancellation: ((cause: Throwable) -> Unit)? = null): Any? {
    val exceptionOrNull = exceptionOrNull()
    return if (exceptionOrNull == null) {
        if (onCancellation != null) CancellableResult(getOrNull(), onCancellation = onCancellation) else getOrNull()
    } else {
        HandledException(exceptionOrNull)
    }
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun <T> Result<T>.recoverResult(caller: CancellableContinuation<*>): Any? {
    val exceptionOrNull = exceptionOrNull()
    // Stack-trace recovery runs only when the debug flag is on and the caller is a
    // CoroutineStackFrame.
    return if (exceptionOrNull != null) HandledException(if (DebugFlags.RECOVER_STACK_TRACES && caller is CoroutineStackFrame) exceptionOrNull.recoverStackTrace(caller) else exceptionOrNull) else getOrNull()
}

@Suppress("NOTHING_TO_INLINE", "UNCHECKED_CAST")
internal inline fun <T> Any?.toResult(caller: Continuation<T>): Result<T> {
    // Anything except a HandledException, including null, counts as a success value.
    if (this !is HandledException) return Result.success(this as T)
    return Result.failure(if (DebugFlags.RECOVER_STACK_TRACES && caller is CoroutineStackFrame) cause.recoverStackTrace(caller) else cause)
}
