/*
 * An array-backed binary min-heap whose nodes record their owning heap and their current slot, so
 * a node can be removed directly without searching. add appends a node and sifts it up. removeAt
 * fills the gap with the last node and sifts that node up or down, then detaches the removed node.
 * swap is the only place nodes change slots, and it rewrites both nodes' index fields. poll,
 * remove and peekSynchronized lock on the heap instance; add, peek and removeAt take no lock
 * themselves.
 */
package unnamed

open class BinaryHeap<T> where T : HeapNode, T : Comparable<T> {
    val size: Int
        get() = _size

    /**
     * Volatile so size and isEmpty can be read without holding the heap's lock.
     */
    @Volatile
    private var _size = 0

    @PublishedApi
    internal fun peek(): T? =
            heap?.get(0)

    fun peekSynchronized(): T? = synchronized(this) {
        peek()
    }

    /**
     * Creates 4 slots on first use and doubles when the array is full; for example, size 4 in a
     * 4-slot array copies into 8 slots. Returns the live backing array.
     */
    internal fun ensureCapacity(): Array<T?> {
        var a: Array<T?>? = heap
        if (a == null) {
            @Suppress("UNCHECKED_CAST")
            a = arrayOfNulls<HeapNode>(4) as Array<T?>
            heap = a
        } else if (size >= a.size) {
            a = a.copyOf(size * 2)
            heap = a
        }
        return a!!
    }

    @PublishedApi
    internal fun add(sk: T) {
        if (assertionsEnabled && sk.heap != null) throw AssertionError()
        sk.heap = this@BinaryHeap

        val sks = ensureCapacity()
        val c = size
        setSize(c + 1)
        sks[c] = sk
        sk.index = c
        siftUp(c)
    }

    private var heap: Array<T?>? = null

    @PublishedApi
    internal fun removeAt(i: Int): T? {
        if (assertionsEnabled && size <= 0) throw AssertionError()
        val a = heap!!
        setSize(size - 1)
        if (i < size) {
            swap(i, size)
            val above = (i - 1) / 2
            if (i > 0 && a[i]!! < a[above]!!) {
                swap(i, above)
                siftUp(above)
            } else {
                siftDown(i)
            }
        }
        // After the swap, the removed node sits at slot size. When i was already the last slot, it
        // was there from the start.
        val sk = a[size]!!
        if (assertionsEnabled && sk.heap !== this@BinaryHeap) throw AssertionError()
        sk.heap = null
        sk.index = -1
        // The removed node is detached by clearing its heap and setting its index to -1, so remove
        // reports false for it later.
        a[size] = null  // Unlink for GC
        return sk
    }

    /**
     * Children of i are 2i+1 and 2i+2. The smaller child is chosen, and the loop swaps while the
     * parent is greater, stopping at a leaf or when the order holds.
     */
    private fun siftDown(index: Int) {
        var i = index
        while (true) {
            val half = size
            var left = i * 2 + 1
            if (left >= half) return
            val a = heap!!
            val right = left + 1
            if (right < half && a[right]!! < a[left]!!) left = right

            if (a[i]!! > a[left]!!) {
                swap(i, left)
            } else {
                return
            }

            i = left
        }
    }

    /**
     * Swaps with the parent at (i-1)/2 while the parent is greater, and stops at the root.
     */
    private fun siftUp(index: Int) {
        var i = index
        while (i > 0) {
            val a = heap!!
            val parent = (i - 1) / 2
            if (a[parent]!! > a[i]!!) {
                swap(i, parent)
            } else {
                return
            }

            i = parent
        }
    }

    fun poll(): T? = synchronized(this) {
        return if (size > 0)
            removeAt(0)
        else
            null
    }

    /**
     * A node with no heap returns false. Otherwise the node's stored index is used to locate it in
     * the array.
     */
    internal fun remove(sk: T): Boolean = synchronized(this) {
        if (sk.heap == null) return false
        val index = sk.index
        if (assertionsEnabled && index < 0) throw AssertionError()
        removeAt(index)
        return true
    }

    internal fun setSize(i: Int) {
        _size = i
    }

    fun isEmpty(): Boolean =
            size == 0

    /**
     * Keeps each node's index field equal to its array slot; removeAt and remove depend on this.
     */
    internal fun swap(i: Int, i2: Int) {
        val a = heap!!
        val ak = a[i2]!!
        val j = a[i]!!
        a[i] = ak
        a[i2] = j
        ak.index = i
        j.index = i2
    }
}
