package unnamed

internal class FunctionConsumer17(private val function: (v: Any?) -> Unit) :
    t13<Any> {

    /**
     * v arrives non-null and is passed on unchanged.
     */
    override fun accept(v: Any) {
        function.invoke(v)
    }
}
