/*
 * Adapts a nullable Kotlin function to an RxJava Consumer, discarding its result.
 */
package unnamed

import io.reactivex.functions.Consumer

class Function1Consumer4<V>(val function: Function1<V?, V?>) : Consumer<V> {

    override fun accept(t: V?) {
        function.invoke(t)
    }

}
