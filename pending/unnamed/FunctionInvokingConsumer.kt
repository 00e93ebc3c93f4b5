package unnamed

/**
 * The function's return value is discarded; only its side effect matters.
 */
class FunctionInvokingConsumer(private val function: Function1<Any?, Any>) : t13<Any?> {
    override fun accept(any: Any?) { function(any) }
}
