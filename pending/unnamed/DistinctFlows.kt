package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.DistinctFlowImpl

/**
 * Returns flow where all subsequent repetitions of the same value are filtered out,
 * where two values are considered the same if they are equal.
 * A [StateFlow] is returned as is.
 */
public fun <T> Flow<T>.distinctUntilChanged(): Flow<T> =
    if (this is StateFlow<*>) this else distinctUntilChangedBy(identityKeySelector, compareKeys)

/**
 * Returns flow where all subsequent repetitions of the same value are filtered out,
 * where two values are considered the same if [areEquivalent] holds for their keys
 * computed by [keySelector].
 * A [DistinctFlowImpl] with the same [keySelector] and [areEquivalent] is returned as is.
 */
public fun <T> Flow<T>.distinctUntilChangedBy(
    keySelector: (T) -> Any?,
    areEquivalent: (Any?, Any?) -> Boolean,
): Flow<T> =
    when {
        // Identity (===) is compared, not equality. Only the same selector and comparator
        // instances avoid a second wrapper.
        this is DistinctFlowImpl<*> && this.keySelector === keySelector && this.areEquivalent === areEquivalent -> this
        else -> DistinctFlowImpl(this, keySelector, areEquivalent)
    }

/**
 * These are shared single instances so that repeated distinctUntilChanged() calls hit the ===
 * shortcut.
 */
private val identityKeySelector: (Any?) -> Any? = { it }

private val compareKeys: (Any?, Any?) -> Boolean = { a, b -> a == b }
