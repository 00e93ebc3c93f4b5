/*
 * Coroutine dispatcher that also exposes its underlying Executor and can be closed. The companion
 * Key lets a coroutine context lookup return the dispatcher only when it is an ExecutorDispatcher,
 * and null otherwise.
 */
package unnamed

import java.io.Closeable
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineDispatcher

import kotlin.coroutines.AbstractCoroutineContextKey

abstract class ExecutorDispatcher : CoroutineDispatcher(), Closeable {
    abstract fun getExecutor(): Executor

    @ExperimentalStdlibApi
    companion object Key : AbstractCoroutineContextKey<CoroutineDispatcher, ExecutorDispatcher>(
        CoroutineDispatcher.Key,
        { it as? ExecutorDispatcher }
    )
}
