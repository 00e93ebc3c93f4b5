package unnamed

/**
 * Adapts a Kotlin function to t13; accept forwards each value unchanged.
 */
class InvokeConsumerAlt<T>(private val function: (T) -> Unit) : t13<T> {
    override fun accept(t: T) {
        function(t)
    }
}
