/*
 * Adds Flow operators: transformLatest applies its suspending function through mapLatest, merge
 * wraps the flows in a MergedFlow, and transformFlow wraps the source in a TransformedFlow. A
 * private property passes a concurrency property name, default 16 and range 1 to Int.MAX_VALUE to
 * systemProp.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.mapLatest

// Reads and validates the flow concurrency system property when this file is loaded
private val initDefaultConcurrency = systemProp(
    "kotlinx.coroutines.flow.defaultConcurrency",
    16,
    1,
    Int.MAX_VALUE
)

public fun <T, R> Flow<T>.transformLatest(@BuilderInference g: suspend (T) -> R): Flow<R> {
    return mapLatest { value -> g(value) }
}

public fun <T> Iterable<Flow<T>>.merge(): Flow<T> =
    MergedFlow(this)

public fun <T, R> Flow<T>.transformFlow(@BuilderInference function: suspend FlowCollector<R>.(T) -> Unit): Flow<R> =
    TransformedFlow(function, this)

/**
 * The vararg overload turns the array into an Iterable, so both merge forms build the same
 * MergedFlow.
 */
public fun <T> merge(vararg flow: Flow<T>): Flow<T> =
    flow.asIterable().merge()
