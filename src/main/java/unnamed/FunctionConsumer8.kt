/*
 * Adapts a Kotlin function to an RxJava Consumer, discarding its result.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class FunctionConsumer8(private val function: (Any?) -> Any?): Consumer<Any?> {
    override fun accept(t: Any?) {
        function.invoke(t)
    }
}
