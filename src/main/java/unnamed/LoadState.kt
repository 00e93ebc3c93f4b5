/*
 * Load progress states: nothing, in progress, or loaded with an item count.
 */
package unnamed

sealed class LoadState
{

    object Empty: LoadState()
    object Loading: LoadState()
    data class Loaded(val count: Int): LoadState()

}
