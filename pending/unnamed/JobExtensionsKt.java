/*
 * Static entry points with no state of their own, each passing its arguments unchanged to
 * JobsInternal or FuturesInternal. They cover getting a Job's handle, cancelling the Job of a
 * context, cancelling a Job, and cancelling a Future on behalf of a waiter.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Job;

public final class JobExtensionsKt {

    public static final JobHandle getDisposableHandle(Job $this$getDisposableHandle) {
        return JobsInternal.getDisposableHandle($this$getDisposableHandle);
    }

    /**
     * The extra int and Object are handed on untouched; their meaning lives in JobsInternal.
     */
    public static JobHandle getDisposableHandleDefault(Job $this$getDisposableHandle, int i, Object o) {
        return JobsInternal.getDisposableHandleDefault($this$getDisposableHandle, i, o);
    }

    public static final void cancelJob(CoroutineContext $this$cancelJob, CancellationException cause) {
        JobsInternal.cancelJob($this$cancelJob, cause);
    }

    public static void cancelJobDefault(CoroutineContext coroutineContext, CancellationException cancellationException, int i, Object obj) {
        JobsInternal.cancelJobDefault(coroutineContext, cancellationException, i, obj);
    }

    /**
     * Goes to FuturesInternal, not JobsInternal, like no other method here.
     */
    public static final void cancelFutureOn(CancellableWaiter<?> continuation, Future<?> future2) {
        FuturesInternal.cancelFutureOn(continuation, future2);
    }

    public static final void cancelCoroutine(CoroutineContext $this$cancelCoroutine) {
        JobsInternal.cancelCoroutine($this$cancelCoroutine);
    }

    public static final void cancelJobNow(Job $this$cancelJobNow) {
        JobsInternal.cancelJobNow($this$cancelJobNow);
    }

}
