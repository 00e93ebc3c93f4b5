package unnamed

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to Consumer; accept forwards each value unchanged.
 */
class InvokeConsumerAlt<T>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        function(t)
    }
}
