package unnamed

/**
 * Adapts a one-argument Kotlin function to t13 by forwarding every accept call.
 */
class FunctionConsumer9(private val function: Function1<Any, kotlin.Unit>) : t13<Any> {
                override fun accept(t: Any) {
                    function(t)
                }
            }
