/*
 * Wraps a Kotlin lambda that takes a nullable value as an RxJava Consumer.
 */
package unnamed

import io.reactivex.functions.Consumer

class ConsumerAdapter2<T>(private val function: (T?) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        function.invoke(t)
    }
}
