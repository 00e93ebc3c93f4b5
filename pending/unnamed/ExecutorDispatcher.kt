package unnamed

import java.io.Closeable
import java.util.concurrent.Executor

import kotlin.coroutines.AbstractCoroutineContextKey

abstract class ExecutorDispatcher : BaseDispatcher(), Closeable {
    abstract fun getExecutor(): Executor

    /**
     * A BaseDispatcher.Key lookup returns this only for an ExecutorDispatcher, otherwise null.
     */
    @ExperimentalStdlibApi
    companion object Key : AbstractCoroutineContextKey<BaseDispatcher, ExecutorDispatcher>(
        BaseDispatcher.Key,
        { it as? ExecutorDispatcher }
    )
}
