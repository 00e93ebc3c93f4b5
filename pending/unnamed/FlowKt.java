/*
 * Static Flow helpers, each of which passes its arguments unchanged to one method of another class
 * (ChannelFlowsKt, Buffering, Builders, CatchOperators, CollectOperators, DistinctFlows,
 * FlowBridge, ConflateOperators, TerminalOperators or FlowKt2) and returns that result. The class
 * keeps no state and needs no call order. Methods ending in a Continuation parameter and returning
 * Object follow the Kotlin suspend-function calling convention, so Java callers must supply the
 * continuation and handle the returned Object as that convention requires.
 */
package unnamed;

import kotlin.BuilderInference;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.channels.ReceiveChannel;

public final class FlowKt {
    public FlowKt() {
    }

    public static final <T> SharedFlow<T> asSharedFlow(MutableSharedFlow<T> $this$asSharedFlow) {
        return ChannelFlowsKt.asSharedFlow($this$asSharedFlow);
    }

    public static final <T> Flow<T> buffer(Flow<? extends T> $this$buffer, int capacity, BufferOverflow onBufferOverflow) {
        return Buffering.buffer($this$buffer, capacity, onBufferOverflow);
    }

    /**
     * mask and marker are passed through untouched, and Buffering.bufferWithDefaults alone decides
     * what they mean.
     */
    public static Flow bufferWithDefaults(Flow $this$buffer, int capacity, BufferOverflow onBufferOverflow, int mask, Object marker) {
        return Buffering.bufferWithDefaults($this$buffer, capacity, onBufferOverflow, mask, marker);
    }

    /**
     * The block runs with a ProducerScope as receiver, so it sends values through a channel rather
     * than a plain collector.
     */
    public static final <T> Flow<T> channelFlow(@BuilderInference
    Function2<? super ProducerScope<? super T>, ? super Continuation<? super  Unit>, ? extends Object> block) {
        return Builders.channelFlow(block);
    }

    /**
     * The block gets both the downstream collector and the caught Throwable.
     */
    public static final <T> Flow<T> catchErrors(Flow<? extends T> $this$catchErrors, Function3<? super FlowCollector<? super T>, ? super Throwable, ? super Continuation<? super  Unit>, ? extends Object> block) {
        return CatchOperators.catchErrors($this$catchErrors, block);
    }

    /**
     * The continuation is typed for a Throwable, so this call completes with a Throwable-typed
     * result instead of Unit.
     */
    public static final <T> Object collectCatching(Flow<? extends T> $this$collectCatching, FlowCollector<? super T> collector, Continuation<? super Throwable> $cont) {
        return CatchOperators.collectCatching($this$collectCatching, collector, $cont);
    }

    /**
     * No collector is given, and the call completes with Unit.
     */
    public static final Object collectAll(Flow<?> $this$collectAll, Continuation<? super Unit> $cont) {
        return CollectOperators.collectAll($this$collectAll, $cont);
    }

    public static final <T> Object collectWith(Flow<? extends T> $this$collectWith, Function2<? super T, ? super Continuation<? super  Unit>, ? extends Object> block, Continuation<? super  Unit> $cont) {
        return CollectOperators.collectWith($this$collectWith, block, $cont);
    }

    public static final <T> Flow<T> distinctFlow(Flow<? extends T> $this$distinct) {
        return DistinctFlows.distinct($this$distinct);
    }

    /**
     * Here the receiver is a FlowCollector, and the values come from a ReceiveChannel.
     */
    public static final <T> Object emitAllFrom(FlowCollector<? super T> $this$emitAllFrom, ReceiveChannel<? extends T> channel, Continuation<? super Unit> $cont) {
        return FlowBridge.emitAll($this$emitAllFrom, channel, $cont);
    }

    public static final <T> Flow<T> conflate(Flow<? extends T> $this$conflate) {
        return ConflateOperators.conflate($this$conflate);
    }

    public static final <T> Object first(Flow<? extends T> $this$first, Continuation<? super T> $cont) {
        return TerminalOperators.first($this$first, $cont);
    }

    /**
     * routine is a suspending predicate: it takes a T and completes with a Boolean through its
     * continuation.
     */
    public static final <T> Object firstWhere(Flow<? extends T> $this$firstWhere, Function2<? super T, ? super Continuation<? super Boolean>, ? extends Object> routine, Continuation<? super T> $cont) {
        return TerminalOperators.firstWhere($this$firstWhere, routine, $cont);
    }

    public static final <T> Object single(Flow<? extends T> $this$single, Continuation<? super T> $cont) {
        return TerminalOperators.single($this$single, $cont);
    }

    /**
     * Unlike channelFlow, the block here gets a FlowCollector as receiver.
     */
    public static final <T> Flow<T> emittingFlow(@BuilderInference
                                                 Function2<? super FlowCollector<? super T>, ? super Continuation<? super  Unit>, ? extends Object> block) {
        return Builders.emittingFlow(block);
    }

    public static final <T> Flow<T> flowOfSingle(T value) {
        return Builders.flowOfSingle(value);
    }

    /**
     * The block maps each T to one R as a suspend function, while transformFlow's transform is
     * handed a collector instead.
     */
    public static final <T, R> Flow<R> transformLatest(Flow<? extends T> $this$transformLatest, @BuilderInference Function2<? super T, ? super Continuation<? super R>, ? extends Object> block) {
        return FlowKt2.transformLatest($this$transformLatest, block);
    }

    /**
     * Iterable and varargs inputs go to separate FlowKt2 methods, mergeIterable and mergeVararg.
     */
    public static final <T> Flow<T> mergeAll(Iterable<? extends Flow<? extends T>> flows) {
        return FlowKt2.mergeIterable(flows);
    }

    public static final <T> Flow<T> mergeFlows(Flow<? extends T>... flows) {
        return FlowKt2.mergeVararg(flows);
    }

    /**
     * Needs a scope, a SharingStarted policy and an initial value. It returns a SharedFlow built
     * by ChannelFlowsKt.shareFlowIn.
     */
    public static final <T> SharedFlow<T> stateIn(Flow<? extends T> $this$stateIn, CoroutineScope scope, SharingStarted started, T initialValue) {
        return ChannelFlowsKt.shareFlowIn($this$stateIn, scope, started, initialValue);
    }

    /**
     * transform gets a collector of R along with each T, so it emits into the collector instead of
     * returning a value.
     */
    public static final <T, R> Flow<R> transformFlow(Flow<? extends T> $this$transformFlow, @BuilderInference Function3<? super FlowCollector<? super R>, ? super T, ? super Continuation<? super Unit>, ? extends Object> transform) {
        return FlowKt2.transformFlow($this$transformFlow, transform);
    }
}
