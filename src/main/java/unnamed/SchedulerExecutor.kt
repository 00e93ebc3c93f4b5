package unnamed

import io.reactivex.Scheduler

/**
 * The scheduler that use cases run their work on (subscribeOn); the results come back on the
 * post-execution scheduler. NetworkModule provides the io() one.
 */
interface SchedulerExecutor {
    val scheduler: Scheduler
}
