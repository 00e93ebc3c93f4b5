/*
 * Adapts a Kotlin function to an RxJava Consumer, discarding whatever the function returns.
 */
package unnamed

import io.reactivex.functions.Consumer

class ConsumerAdapter<T>(val action: (T) -> Any?) : Consumer<T> {
    override fun accept(value: T) {
        action(value)
    }
}
