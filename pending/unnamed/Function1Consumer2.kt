/*
 * Adapts a Kotlin function taking Any to an RxJava Consumer, calling it once per received item.
 */
package unnamed

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class Function1Consumer(private val function: Function1<Any, Unit>) : Consumer<Any> {
    override fun accept(it: Any) {
        function(it)
    }
}
