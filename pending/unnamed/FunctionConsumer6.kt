/*
 * Adapts a Kotlin function to an RxJava Consumer by forwarding each accept call to it.
 */
package unnamed

import io.reactivex.functions.Consumer

class FunctionConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) = function.invoke(t)
}
