/*
 * Wraps a Kotlin function as an RxJava Consumer and discards its return value.
 */
package unnamed

import io.reactivex.functions.Consumer

class Function1Consumer<T>(val function: (T) -> Any) : Consumer<T> {
    @Throws(Exception::class)
    override fun accept(t: T) {
        function.invoke(t)
    }
}
