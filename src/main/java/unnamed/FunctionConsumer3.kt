/*
 * Adapts a Kotlin function to RxJava's Consumer, forwarding each value unchanged.
 */
package unnamed

import io.reactivex.functions.Consumer

class FunctionConsumer3<T>(
    private val function: (T) -> Unit
) : Consumer<T> {

    override fun accept(t: T) {
        function.invoke(t)
    }
}
