/*
 * Adapts a Kotlin lambda to RxJava's Consumer by forwarding each accepted value.
 */
package unnamed

import io.reactivex.functions.Consumer

class ConsumerAdapter<T>(private val function: (T) -> Unit) : Consumer<T>{
    override fun accept(t: T) = function(t)
}
