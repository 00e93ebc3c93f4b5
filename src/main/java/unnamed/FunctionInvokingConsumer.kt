/*
 * Adapts a Kotlin function to an RxJava Consumer, discarding whatever the function returns.
 */
package unnamed

import io.reactivex.functions.Consumer

class FunctionInvokingConsumer(private val function: Function1<Any?, Any>) : Consumer<Any?> {
    override fun accept(any: Any?) { function(any) }
}
