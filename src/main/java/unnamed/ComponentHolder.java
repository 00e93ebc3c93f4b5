/*
 * Supplies an RxJava Scheduler through a single getter.
 */
package unnamed;

import io.reactivex.Scheduler;

public interface ComponentHolder {
    Scheduler getScheduler();
}
