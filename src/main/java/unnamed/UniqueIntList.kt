/*
 * Every add goes through addUnique, which appends only values not yet present. Lookups, removal
 * and size are overridden but route through named helpers that call the LinkedList versions
 * directly. As a result, they behave as in a plain list.
 */
package unnamed

import java.util.LinkedList

/* Queue of positions that silently ignores values already present. */
class UniqueIntList : LinkedList<Int>() {
    override fun add(element: Int): Boolean {
        return addUnique(element)
    }

    fun addUnique(i: Int): Boolean {
        // A linear scan through the superclass; adding 3 to [3, 5] returns false and leaves the
        // list unchanged.
        return if (contains(i)) {
            false
        } else {
            super.add(i)
        }
    }

    override fun contains(element: Int): Boolean {
        return containsValue(element)
    }

    fun containsValue(integer: Int): Boolean {
        return super.contains(integer)
    }

    fun count(): Int {
        return super.size
    }

    fun indexOfValue(integer: Int): Int {
        return super.indexOf(integer)
    }

    fun lastIndexOfValue(integer: Int): Int {
        return super.lastIndexOf(integer)
    }

    override fun indexOf(element: Int): Int {
        return indexOfValue(element)
    }

    override fun lastIndexOf(element: Int): Int {
        return lastIndexOfValue(element)
    }

    /**
     * Removes by value, not by index: removing 5 from [3, 5] leaves [3].
     */
    fun removeValue(integer: Int): Boolean {
        return super.remove(integer)
    }

    override fun remove(element: Int): Boolean {
        return removeValue(element)
    }

    override val size: Int
        get() = count()
}
