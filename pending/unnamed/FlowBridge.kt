/*
 * Forwards every element received from a Flow2 channel to this collector until the channel closes,
 * rethrowing any close cause; with consume set, the channel is cancelled with whatever failure
 * ended the loop.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun <T> FlowCollector<T>.emitAll(channel: Flow2<T>) = emitAllImpl(channel, consume = true)

private suspend fun <T> FlowCollector<T>.emitAllImpl(channel: Flow2<T>, consume: Boolean) {
    var cause: Throwable? = null
    try {
        while(true) {
            val result = channel.receiveCatching()
            if(result.isClosed) {
                result.closeCause?.let { throw it } ?: break
            }

            emit(result.getOrThrow())
        }
    } catch(e: Throwable) {
        cause = e
        throw e
    } finally {
        if(consume) channel.cancelConsumed(cause)
    }
}
