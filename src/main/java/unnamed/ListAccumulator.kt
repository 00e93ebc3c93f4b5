package unnamed

// Holds nothing, a single element, or an ArrayList of elements
@Suppress("UNCHECKED_CAST")
internal inline class ListAccumulator<E>(private val holder: Any? = null) {

    /**
     * Null takes the element directly. The second element creates a list with capacity 4, and
     * later ones append to it in place.
     */
    operator fun plus(element: E): ListAccumulator<E> {
        assert(element !is List<*>) // Do not flatten lists
        return when (holder) {
            null -> ListAccumulator(element)
            is ArrayList<*> -> {
                (holder as ArrayList<E>).add(element)
                ListAccumulator(holder)
            }
            else -> {
                val list = ArrayList<E>(4)
                list.add(holder as E)
                list.add(element)
                ListAccumulator(list)
            }
        }
    }
}
