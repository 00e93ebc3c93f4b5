/*
 * Wraps a Kotlin function as an RxJava Consumer that forwards each item to it.
 */
package unnamed

import io.reactivex.functions.Consumer

class ConsumerAdapter3<T : Any?>(val function: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        function(t)
    }
}
