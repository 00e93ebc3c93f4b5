/*
 * Adapts a Kotlin function to RxJava's Consumer by forwarding each value.
 */
package unnamed

import io.reactivex.functions.Consumer

class FunctionConsumer14(val function: (t: Any?) -> Unit) : Consumer<Any?> {
    override fun accept(t: Any?) {
        function.invoke(t)
    }
}
