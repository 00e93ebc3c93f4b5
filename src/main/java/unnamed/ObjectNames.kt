package unnamed

/**
 * Short names of objects for toString and debug output: the simple class name and the identity
 * hash in hex.
 */
object ObjectNames {

    @JvmStatic
    fun simpleClassName(any: Any): String = any::class.java.simpleName

    @JvmStatic
    fun hexAddress(any: Any): String = Integer.toHexString(System.identityHashCode(any))
}
