/*
 * Disposable task that runs a Runnable on each call and then resubmits itself to the executor. It
 * repeats until disposal cancels the next future, or until the runnable throws. Futures for the
 * task live in two atomic slots: primary, set by the caller, and secondary, set after each run.
 * dispose swaps DISPOSED into both slots and cancels what was there, and a future offered after
 * disposal is cancelled at once. The running thread is recorded, so a cancel issued from that
 * thread does not interrupt it.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.functions.Functions;

public final class DisposableCallableTask implements Callable<Void>, Disposable {

    /**
     * Shared sentinel marking a slot as disposed. It is compared by identity.
     */
    public static final FutureTask<Void> DISPOSED = new FutureTask<Void>(Functions.EMPTY_RUNNABLE, null);

    public final Runnable runnable;

    public final AtomicReference<Future<?>> primary;

    public final AtomicReference<Future<?>> secondary;

    public final ExecutorService executor;

    public Thread runner;

    public DisposableCallableTask(Runnable runnable, ExecutorService executor) {
        this.runnable = runnable;
        this.primary = new AtomicReference<>();
        this.secondary = new AtomicReference<>();
        this.executor = executor;
    }

    @Override
    public Void call() throws Exception {
        runner = Thread.currentThread();
        try {
            runnable.run();
            // Resubmission happens only after a normal run. If the runnable throws, the error goes
            // to RxJavaPlugins.onError and the task is not resubmitted.
            setSecondary(executor.submit(this));
            runner = null;
        } catch (Throwable ex) {
            runner = null;
            RxJavaPlugins.onError(ex);
        }
        return null;
    }

    public void setPrimary(Future<?> future) {
        // Compare-and-set loop that retries when another thread changes the slot between get and
        // compareAndSet. Once DISPOSED is seen, the incoming future is cancelled instead of
        // stored.
        for (; ; ) {
            Future<?> current = primary.get();
            if (current == DISPOSED) {
                // Interruption is requested only when the caller is not the running thread. For
                // example, setSecondary called from inside call passes false.
                future.cancel(runner != Thread.currentThread());
                return;
            }
            if (primary.compareAndSet(current, future)) {
                return;
            }
        }
    }

    public void setSecondary(Future<?> future) {
        for (; ; ) {
            Future<?> current = secondary.get();
            if (current == DISPOSED) {
                future.cancel(runner != Thread.currentThread());
                return;
            }
            if (secondary.compareAndSet(current, future)) {
                return;
            }
        }
    }

    /**
     * Returns true if this resource has been disposed.
     *
     * @return {@code true} if resource has been disposed, {@code false} otherwise
     */
    @Override
    public boolean isDisposed() {
        // Only the primary slot is read, but dispose sets both slots.
        return primary.get() == DISPOSED;
    }

    /**
     * Dispose the resource, the operation should be idempotent.
     */
    @Override
    public void dispose() {
        // getAndSet means a second dispose gets DISPOSED back and cancels nothing.
        Future<?> c = primary.getAndSet(DISPOSED);
        if (c != null && c != DISPOSED) {
            c.cancel(runner != Thread.currentThread());
        }
        Future<?> s = secondary.getAndSet(DISPOSED);
        if (s != null && s != DISPOSED) {
            s.cancel(runner != Thread.currentThread());
        }
    }
}
