package unnamed

class FunctionConsumer13(val callback: Function1<Any, Any>) : t13<Any> {
    /**
     * The callback's return value is discarded.
     */
    override fun accept(obj: Any) {
        callback.invoke(obj)
    }
}
