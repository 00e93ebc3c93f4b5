/*
 * Adapts a Kotlin function to an RxJava Consumer and discards whatever the function returns.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class FunctionConsumer15(val function: (Any?) -> Any?) : Consumer<Any?> {

    override fun accept(x: Any?) {
        function(x)
    }
}
