/*
 * Abstract base that passes its coroutine Job straight to the JobHolder constructor.
 */
package unnamed;

import kotlinx.coroutines.Job;

public abstract class AbstractManagedObjectHolder<J extends Job> extends JobHolder<J> {
    public AbstractManagedObjectHolder(J job) {
        super(job);
    }
}
