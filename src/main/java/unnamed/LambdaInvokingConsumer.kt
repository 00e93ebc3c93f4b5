/*
 * Wraps a lambda as an RxJava Consumer, passing each value, null included, and dropping the
 * result.
 */
package unnamed

import io.reactivex.functions.Consumer

class LambdaInvokingConsumer(private val function: (Any?) -> Any) : Consumer<Any?> {
    override fun accept(any: Any?) {
        function(any)
    }
}
