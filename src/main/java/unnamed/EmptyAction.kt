/*
 * A shared no-op function, used as a default callback value.
 */
package unnamed

object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
