/*
 * Adapts a Kotlin function to an RxJava Consumer, passing each received value to it unchanged.
 */
package unnamed

import io.reactivex.functions.Consumer

class FunctionConsumer16(private val function: (Any?) -> Unit) : Consumer<Any> {
    override fun accept(t: Any?) {
        function(t)
    }
}
