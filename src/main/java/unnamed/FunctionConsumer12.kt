package unnamed

import io.reactivex.functions.Consumer

/**
 * Wraps a Kotlin function as a consumer callback, ignoring its result.
 */
class FunctionConsumer12(
    val function: (Any?) -> Any?
) : Consumer<Any?> {
    /**
     * The function's return value is discarded; exceptions reach the caller.
     */
    override fun accept(t: Any?) {
        function(t)
    }
}
