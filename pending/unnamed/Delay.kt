package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Suspends for [timeMillis] milliseconds. Returns at once when it is not positive;
 * with [Long.MAX_VALUE] no resume is scheduled.
 */
suspend fun delay(timeMillis: Long) {
  if (timeMillis <= 0L) {
    return
  }
  // A non-positive time returns without suspending. With Long.MAX_VALUE the coroutine resumes only
  // through cancellation.
  return suspendCancellableCoroutine sc@{ cont: CancellableContinuation<Unit> ->
    if (timeMillis < Long.MAX_VALUE) {
      // Cancellation while waiting is handled by suspendCancellableCoroutine.
      cont.context.getTimedCallback().scheduleResumeAfterDelay(timeMillis, cont)
    }
  }
}

/**
 * Uses the context's interceptor when it can schedule timed resumes, else the default one.
 */
fun CoroutineContext.getTimedCallback(): TimedCallback =
  (get(ContinuationInterceptor) as? TimedCallback) ?: DefaultDispatcher.getDefaultDelay()
