/*
 * Turns a cold Flow into a hot SharedFlow. fuseFlow picks the upstream, capacity, overflow mode
 * and context to collect with. launchFlowProducer collects that upstream into the shared flow
 * under a SharingStarted policy, and shareFlowIn wires both together and returns a read-only view.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.ReadonlySharedFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.collectLatest

/**
 * Wrapped so the returned reference exposes only the read side.
 */
internal fun <T> MutableSharedFlow<T>.asSharedFlow(): SharedFlow<T> = ReadonlySharedFlow(this)

public fun <T> Flow<T>.fuseFlow(capacity: Int): FusedChannelFlow<T> {
    assert { capacity >= 0 }
    // This is the room left below the default: if the default were 64, capacity 1 gives 63, and
    // any capacity at or above the default gives 0.
    val newCapacity = capacity.coerceAtLeast(Channel.defaultCapacity()) - capacity // capacity left up to the default channel capacity
    // A producer with an upstream is unwrapped, and its upstream is collected directly with the
    // producer's overflow mode and context.
    if (this is FlowProducer) {
        val upstream = this.upstream()
        if (upstream != null) {
            // special capacity values (-3, -2) and 0 depend on the overflow mode
            val newCapacityFull = when (this.capacity) {
                -3, -2, 0 -> when {
                    this.onBufferOverflow == BufferOverflowMode.SUSPEND ->
                        if (this.capacity == 0) 0 else newCapacity
                    // With a non-suspending overflow mode, a requested capacity of 0 still gets
                    // one slot, and anything else collapses to 0.
                    capacity == 0 -> 1
                    else -> 0
                }
                else -> this.capacity
            }
            return FusedChannelFlow(upstream, newCapacityFull, this.onBufferOverflow, this.context)
        }
    }
    return FusedChannelFlow(this, newCapacity, BufferOverflowMode.SUSPEND, EmptyCoroutineContext)
}

internal fun <T> CoroutineScope.launchFlowProducer(
    context: CoroutineContext,
    flow: Flow<T>,
    channel: NewsChannel<T>,
    sharingStarted: SharingStarted,
    initialValue: T
) {
    launch(context) {
        when {
            sharingStarted === SharingStarted.Eagerly -> {
                flow.collect(channel)
            }
            sharingStarted === SharingStarted.Lazily -> {
                // Waits for the first subscriber; after that, collection does not stop when
                // subscribers leave.
                channel.subscriptionCount.first { it > 0 }
                flow.collect(channel)
            }
            else -> {
                // collectLatest cancels a running START collection whenever a new distinct command
                // arrives, so a STOP ends collection even though its branch does nothing.
                sharingStarted.command(channel.subscriptionCount)
                    .distinctUntilChanged()
                    .collectLatest {
                        when (it) {
                            SharingCommand.START -> flow.collect(channel)
                            SharingCommand.STOP_AND_RESET_REPLAY_CACHE ->
                                if (initialValue === NO_VALUE) channel.resetReplayCache() else channel.tryEmit(initialValue)
                            else -> {} // just ignore it
                        }
                    }
            }
        }
    }
}

public fun <T> Flow<T>.shareFlowIn(
    scope: CoroutineScope,
    started: SharingStarted,
    initialValue: T
): SharedFlow<T> {
    val incomeChannel = fuseFlow(capacity = 1)
    val outgoingChannel = MutableSharedFlow(initialValue)
    scope.launchFlowProducer(
        incomeChannel.context,
        incomeChannel.flow,
        outgoingChannel,
        started,
        initialValue
    )
    return outgoingChannel.asSharedFlow()
}
