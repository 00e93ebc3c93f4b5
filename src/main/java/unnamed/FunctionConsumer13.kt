/*
 * Wraps a Kotlin function as an RxJava Consumer, forwarding each accepted value to it.
 */
package unnamed

import io.reactivex.functions.Consumer

class FunctionConsumer13(val callback: Function1<Any, Any>) : Consumer<Any> {
    override fun accept(obj: Any) {
        callback.invoke(obj)
    }
}
