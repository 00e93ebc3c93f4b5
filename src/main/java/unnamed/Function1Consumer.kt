/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer, discarding its result.
 */
package unnamed

import kotlin.jvm.functions.Function1
import io.reactivex.functions.Consumer

class Function1Consumer(private val handler: Function1<Any?, Any?>) : Consumer<Any?> {

    override fun accept(value: Any?) {
        handler.invoke(value)
    }
}
