/*
 * Adapts a Kotlin lambda to an RxJava Consumer, discarding the lambda's return value.
 */
package unnamed

import io.reactivex.functions.Consumer

class FunctionConsumer(val function: (Any?) -> Any?) : Consumer<Any?> {
    override fun accept(t: Any?) {
        function(t)
    }
}
