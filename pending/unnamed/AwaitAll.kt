package unnamed

import kotlinx.coroutines.Deferred

/**
 * Awaits all [deferreds] and returns their list of results.
 */
public suspend fun <T> awaitAll(vararg deferreds: Deferred<T>): List<T> = when (deferreds.size) {
    // With no deferreds, returns an empty list without creating a helper.
    0 -> emptyList()
    else -> AwaitAllHelper(deferreds).await()
}
