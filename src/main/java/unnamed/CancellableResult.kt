/*
 * Pairs a result with an optional cancellation callback; toString labels it
 * CompletedWithCancellation.
 */
package unnamed

data class CancellableResult(
    @JvmField val result: Any?,
    @JvmField val onCancellation: ((cause: Throwable) -> Unit)?
) {
    override fun toString(): String =
        "CompletedWithCancellation(result=$result, onCancellation=$onCancellation)"
}
