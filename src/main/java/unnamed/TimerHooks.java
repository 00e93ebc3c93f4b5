/*
 * Hooks for timing: thread attachment, blocking waits, task wrapping, start and stop, and a clock.
 */
package unnamed;

public interface TimerHooks {
    void reset();

    void attachThread(Thread thread);

    void waitOn(Object blocker, long duration);

    void start();

    void stop();

    Runnable wrapTask(Runnable runnable);

    void flush();

    long nanoTime();
}
