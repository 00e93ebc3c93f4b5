/*
 * A growable FIFO queue stored in a circular array. The capacity stays a power of two, starting at
 * 16 and doubling in grow, so `and (size - 1)` wraps indices. Example: size 16, tail 15 gives 16
 * and 15 = 0.
 */
package unnamed

@PublishedApi
internal open class RingBuffer<T : Any> {
    var elements: Array<Any?> = arrayOfNulls(16)

    var head: Int = 0

    var tail: Int = 0

    fun addLast(element: T) {
        elements[tail] = element
        tail = tail + 1 and elements.size - 1
        // Growing as soon as tail reaches head keeps head == tail meaning empty only.
        if (tail == head) grow()
    }

    private fun grow() {
        val array = elements
        val size = array.size
        val newSize = size shl 1
        val newArray = arrayOfNulls<Any?>(newSize)
        // The slice from head to the end goes first, then 0 to head, so the oldest element lands
        // at index 0 and tail becomes the old size.
        array.copyInto(newArray, 0, head, size)
        array.copyInto(newArray, size - head, 0, head)
        elements = newArray
        head = 0
        tail = size
    }

    @PublishedApi
    internal val isEmpty: Boolean inline get() = head == tail

    fun removeFirst(): T? {
        val head = head

        if (head == tail) return null

        val elements = elements
        val element = elements[head]
        // The slot is cleared so the buffer does not keep the reference.
        elements[head] = null
        this.head = head + 1 and elements.size - 1
        return element as T
    }
}
