/*
 * Sends an uncaught coroutine failure to ErrorReporter and skips cancellations. If reporting
 * itself throws, the original throwable goes to the coroutine library's default handler instead.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineErrors {

    public static final void reportException(Throwable throwable, CoroutineContext context) {
        if (throwable instanceof CancellationException) {
            return;
        }
        try {
            ErrorReporter.report(throwable);
        } catch (Throwable reportFailure) {
            CoroutineExceptionsKt.handleCoroutineException(context, throwable);
        }
    }
}
