/*
 * Passes an exception from a coroutine to the CoroutineExceptionHandler in its context. It falls
 * back to FallbackExceptionHandler when the context has no handler or when that handler itself
 * throws.
 */
package unnamed;

import kotlin.ExceptionsKt__ExceptionsKt;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CoroutineExceptionsKt {
    public static final void handleCoroutineException(CoroutineContext context, Throwable e) {
        try {
            CoroutineExceptionHandler handler = context.get(CoroutineExceptionHandler.Key);
            if (handler != null) {
                handler.handleException(context, e);
                return;
            }
        } catch (Throwable handlerException) {
            // Both failures are kept: the handler's exception becomes the cause and the original
            // one is attached as suppressed.
            FallbackExceptionHandler.handle(context, combineExceptions(e, handlerException));
            return;
        }
        FallbackExceptionHandler.handle(context, e);
    }

    public static final Throwable combineExceptions(Throwable original, Throwable handlerException) {
        // If the handler rethrew the original exception, it is passed on as is rather than
        // appearing as both cause and suppressed.
        if (original == handlerException) {
            return original;
        }
        RuntimeException combined = new RuntimeException("Exception while trying to handle coroutine exception", handlerException);
        ExceptionsKt__ExceptionsKt.addSuppressed(combined, original);
        return combined;
    }
}
