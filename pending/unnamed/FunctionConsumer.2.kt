/*
 * Wraps a Kotlin function as an RxJava Consumer and discards its result.
 */
package unnamed

import io.reactivex.functions.Consumer

class FunctionConsumer(private val function: (Any?) -> Any) : Consumer<Any?> {
    override fun accept(t: Any?) {
        function(t)
    }
}
