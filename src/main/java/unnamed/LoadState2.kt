/*
 * Closed set of load states: three singletons, plus Failure carrying its error.
 */
package unnamed

sealed class LoadState2 {
    object Loading : LoadState2()
    object Idle : LoadState2()
    object Success : LoadState2()
    class Failure(val error: Throwable) : LoadState2()
}
