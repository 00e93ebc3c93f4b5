/*
 * Adapts a plain (Any) -> Unit lambda into an Rx Consumer and invokes it for each item.
 */
package unnamed

import io.reactivex.functions.Consumer

class FunctionConsumer4(val function: (Any) -> Unit) : Consumer<Any> {
    override fun accept(t: Any) {
        function.invoke(t)
    }
}
