/*
 * Queues runnables and runs them in order on the calling thread without nesting. A runnable
 * enqueued while another runs is appended and run by the drain loop already in progress. The
 * dispatcher starts paused, so work runs only after resume or finish. pause stops the loop between
 * runnables. finish lets remaining and later work run even while paused.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class TrampolineDispatcher {
    public final Queue<Runnable> queue;

    public boolean dispatching;

    public boolean finished;

    public boolean paused;

    public TrampolineDispatcher() {
        this.paused = true;
        this.queue = new ArrayDeque();
    }

    public static final void dispatch(TrampolineDispatcher dispatcher, Runnable runnable) {
        dispatcher.enqueue(runnable);
    }

    public final boolean canDrain() {
        return finished || !paused;
    }

    public final void drain() {
        // Without this guard, a runnable that enqueues more work would run that work inside
        // itself, out of order and on a deeper stack.
        if (dispatching) {
            return;
        }
        TrampolineDispatcher trampolineDispatcher = this;

        try {
            trampolineDispatcher.dispatching = true;

            while (!trampolineDispatcher.queue.isEmpty() && trampolineDispatcher.canDrain()) {
                Runnable runnable = (Runnable) trampolineDispatcher.queue.poll();
                if (runnable != null) runnable.run();
            }
        } finally {
            // Reset in finally so that an exception from a runnable does not leave the dispatcher
            // stuck. The exception still propagates, and the rest of the queue waits for the next
            // drain.
            dispatching = false;
        }
    }

    public final void enqueue(Runnable runnable) {
        if (!queue.offer(runnable)) {
            throw new IllegalStateException(("cannot enqueue any more runnables").toString());
        } else {
            drain();
        }
    }

    public final void finish() {
        finished = true;
        drain();
    }

    public final void pause() {
        paused = true;
    }

    public final void resume() {
        if (!paused) {
            return;
        }
        if (!finished) {
            paused = false;
            drain();
        } else {
            throw new IllegalStateException(("Cannot resume a finished dispatcher").toString());
        }
    }

    public final void dispatchNow(final Runnable block) {
        MainCoroutineDispatcher dispatcher = Dispatchers.getMain().getImmediate();
        // Main.immediate needs no dispatch when the caller is already on the main thread.
        // Otherwise the block is posted to the main thread and enqueued there, so the queue is
        // always touched from the main thread.
        if (dispatcher.isDispatchNeeded(EmptyCoroutineContext.INSTANCE)) {
            dispatcher.dispatch(EmptyCoroutineContext.INSTANCE, new Runnable() {

                @Override
                public final void run() {
                    TrampolineDispatcher.dispatch(TrampolineDispatcher.this, block);
                }

            });
        } else {
            this.enqueue(block);
        }
    }
}
