package unnamed

/**
 * A loaded image resource: its value, its size in bytes for the memory cache, and a way to give
 * it back (e.g. a bitmap to its pool) once nothing uses it.
 */
interface Observable2<T> {
    fun get(): T

    fun getSize(): Int

    fun recycle()
}
