package unnamed

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin lambda to Consumer, so a lambda can be passed wherever a Consumer is expected.
 */
class FunctionConsumer18(private val function: (Any) -> Unit) : Consumer<Any> {
    override fun accept(t: Any) {
        function.invoke(t)
    }
}
