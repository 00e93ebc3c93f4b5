/*
 * Runs a suspend block for each value of an upstream flow, letting the block emit results
 * downstream, and cancels the block still running for an earlier value when a newer one arrives.
 * As a ChannelFlowOperator its output passes through a channel whose context, capacity and
 * overflow policy can be fused. flowCollect opens a flow scope and collects upstream into
 * EmitCollector, which launches each block as a child job of that scope.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.assert
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.ChannelFlowOperator
import kotlinx.coroutines.flow.internal.ChildCancelledException
import kotlinx.coroutines.flow.internal.SendingCollector
import kotlinx.coroutines.flow.internal.flowScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

internal class ChannelFlowBuilder<T, R>(
    private val block: suspend FlowCollector<R>.(value: T) -> Unit,
    flow: Flow<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = Channel.BUFFERED,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ChannelFlowOperator<T, R>(flow, context, capacity, onBufferOverflow) {
    /**
     * Called during fusion (for example by buffer or flowOn) to rebuild the operator with new
     * channel settings, keeping the same block and upstream flow.
     */
    override fun create(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): ChannelFlow<R> = ChannelFlowBuilder(block, flow, context, capacity, onBufferOverflow)

    override suspend fun flowCollect(collector: FlowCollector<R>) {
        assert { collector is SendingCollector }
        // flowScope does not treat a child cancelled with ChildCancelledException as a failure, so
        // replacing a block does not cancel collection, and it waits for the last block before
        // completing.
        flowScope {
            flow.collect(EmitCollector(this, collector))
        }
    }

    // Runs the block for the latest value, cancelling the one still running for the previous value
    private inner class EmitCollector(
        private val scope: CoroutineScope,
        private val collector: FlowCollector<R>
    ) : FlowCollector<T> {
        private var childJob: Job? = null

        override suspend fun emit(value: T) {
            childJob?.apply {
                // Joining after cancelling ensures the old block has fully stopped, so emissions
                // from two blocks never interleave.
                cancel(ChildCancelledException())
                join()
            }
            // UNDISPATCHED runs the new block at once in the caller until its first suspension.
            childJob = scope.launch(start = CoroutineStart.UNDISPATCHED) { block(collector, value) }
        }
    }
}
