/*
 * Creates a BlockingThreadDispatcher bound to whichever thread calls create.
 */
package unnamed;

public final class ThreadDispatcherFactory {
    public static final ThreadDispatcher create() {
        return new BlockingThreadDispatcher(Thread.currentThread());
    }
}
