package unnamed

/**
 * Adapts a lambda to ValueConsumer and calls it synchronously on each accept.
 */
class FunctionConsumer<T>(private val callback: (T) -> Unit) : ValueConsumer<T> {

	override fun accept(t: T) {
		callback(t)
	}
}
