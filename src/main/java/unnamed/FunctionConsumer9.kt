package unnamed

import io.reactivex.functions.Consumer

/**
 * Adapts a one-argument Kotlin function to Consumer by forwarding every accept call.
 */
class FunctionConsumer9(private val function: Function1<Any, kotlin.Unit>) : Consumer<Any> {
                override fun accept(t: Any) {
                    function(t)
                }
            }
