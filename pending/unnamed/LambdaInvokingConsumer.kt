package unnamed

/**
 * The lambda's result is dropped; only the call itself has an effect.
 */
class LambdaInvokingConsumer(private val function: (Any?) -> Any) : t13<Any?> {
    override fun accept(any: Any?) {
        function(any)
    }
}
