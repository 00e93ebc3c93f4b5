package unnamed

import io.reactivex.functions.Consumer

/**
 * Consumer that forwards each value to the wrapped function and ignores its result.
 */
class FunctionConsumer20(
    val fn: (Any?) -> Any?
) : Consumer<Any> {
    /**
     * Consumer<Any> passes only non-null values, though fn would also accept null.
     */
    override fun accept(value: Any) { fn(value) }
}
