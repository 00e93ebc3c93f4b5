/*
 * Builds a Scheduler from the pool sizes, keep-alive and name, then hands coroutine blocks to it
 * and exposes that same scheduler as its Executor. If the scheduler throws
 * RejectedExecutionException, both dispatch paths catch it and hand the block to
 * DefaultDispatchers.default instead.
 */
package unnamed

import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.scheduling.TaskContext

open class SchedulerDispatcher(private val corePoolSize: Int,
                               private val maxPoolSize: Int,
                               private val idleWorkerKeepAliveNs: Long,
                               private val schedulerName: String) : ExecutorDispatcher() {

    /**
     * Keep-alive always comes from SchedulerDefaults here.
     */
    constructor(corePoolSize: Int = SchedulerDefaults.corePoolSize,
                maxPoolSize: Int = SchedulerDefaults.maxPoolSize,
                schedulerName: String = "DefaultDispatcher") : this(corePoolSize, maxPoolSize, SchedulerDefaults.idleWorkerKeepAliveNs, schedulerName)

    /**
     * Built once at construction from the constructor parameters.
     */
    private var scheduler = createScheduler()

    /**
     * This is the plain dispatch path: a rejected block is redispatched with its original
     * coroutine context.
     */
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        try {
            scheduler.dispatch(block)
        } catch (e: RejectedExecutionException) {
            DefaultDispatchers.default.dispatch(context, block)
        }
    }

    /**
     * Returns the scheduler object itself, so Executor callers and dispatch calls go to the same
     * pool.
     */
    override fun getExecutor(): Executor = scheduler

    private fun createScheduler() = Scheduler(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName)

    /**
     * tailDispatch is passed to Scheduler.dispatch unchanged, and this class never reads it.
     */
    fun dispatchWithContext(block: Runnable, context: TaskContext, tailDispatch: Boolean) {
        try {
            scheduler.dispatch(block, context, tailDispatch)
        } catch (e: RejectedExecutionException) {
            // The task is wrapped with its context before requeueing, so the context goes with it.
            DefaultDispatchers.default.enqueue(scheduler.createTask(block, context))
        }
    }
}
