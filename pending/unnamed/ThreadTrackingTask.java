/*
 * Runs a wrapped Runnable as a Callable and records the running thread in runner while it runs.
 * Afterwards, even if it throws, the task is set to FINISHED and runner is cleared.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ThreadTrackingTask extends FutureTaskBase implements Callable<Void> {

    public ThreadTrackingTask(Runnable runnable) {
        super(runnable);
    }

    @Override
    public Void call() throws Exception {

        runner = Thread.currentThread();
        try {

            runnable.run();

        } finally {

            lazySet(FINISHED);
            runner = null;
        }

        return null;
    }
}
