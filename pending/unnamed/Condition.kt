/*
 * Provides a sentinel symbol, and turns a value into a Node by taking a Removed wrapper's ref or
 * else casting it directly.
 */
package unnamed

import kotlinx.coroutines.internal.Symbol
import kotlinx.coroutines.internal.Removed

val CONDITION_FALSE: Any = Symbol("CONDITION_FALSE")

@PublishedApi
internal fun Any?.toNode(): Node = (this as? Removed)?.ref ?: this as Node
