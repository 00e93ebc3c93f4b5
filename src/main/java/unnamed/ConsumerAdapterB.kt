/*
 * Wraps a Kotlin lambda as an RxJava Consumer and passes each value straight through.
 */
package unnamed

import io.reactivex.functions.Consumer

class ConsumerAdapterB<T>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        function.invoke(t)
    }
}
