/*
 * Wraps a Kotlin function as an RxJava Consumer and passes each value to it unchanged.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class CallbackConsumer<T>(private val callback: (T) -> Unit) :
	Consumer<T> {
	override fun accept(it: T) {
		callback.invoke(it)
	}
}
