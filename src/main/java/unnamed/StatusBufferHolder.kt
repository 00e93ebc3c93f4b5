/*
 * Holds two shared flows, one for load states and one for news filters, which are fed through
 * non-suspending tryEmit calls.
 */
package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class StatusBufferHolder(
    val bufferSize: Int = 10
) {
    private val statusFlow: MutableSharedFlow<LoadState> = MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST)
    /**
     * The latest filter is replayed to new collectors, while statuses reach only current
     * collectors. With DROP_OLDEST, tryEmit never fails and discards the oldest buffered value
     * instead.
     */
    private val filterFlow: MutableSharedFlow<NewsFilter> = MutableSharedFlow(1, 1, BufferOverflow.DROP_OLDEST)

    val filters: SharedFlow<NewsFilter>
        get() = filterFlow

    val statuses: SharedFlow<LoadState>
        get() = statusFlow

    fun offerFilter(filter: NewsFilter): Boolean {
        return filterFlow.tryEmit(filter)
    }

    fun offerStatus(status: LoadState): Boolean {
        return statusFlow.tryEmit(status)
    }
}
