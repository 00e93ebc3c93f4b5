package unnamed

import io.reactivex.functions.Consumer

/**
 * Adapts a lambda to Consumer and calls it synchronously on each accept.
 */
class FunctionConsumer<T>(private val callback: (T) -> Unit) : Consumer<T> {

	override fun accept(t: T) {
		callback(t)
	}
}
