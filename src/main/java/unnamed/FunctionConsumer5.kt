/*
 * Adapts a Kotlin function to an RxJava Consumer by calling it with each value.
 */
package unnamed

import io.reactivex.functions.Consumer

class FunctionConsumer5(private val mFunction: (Any?) -> Unit) : Consumer<Any?> {

    override fun accept(value: Any?) {
        mFunction(value)
    }
}
