/*
 * Adapts a Kotlin function to an RxJava Consumer, passing each value unchanged.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class FunctionConsumer17(private val function: (v: Any?) -> Unit) :
    Consumer<Any> {

    override fun accept(v: Any) {
        function.invoke(v)
    }
}
