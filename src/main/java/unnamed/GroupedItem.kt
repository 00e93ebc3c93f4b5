/*
 * Immutable holder that pairs one element with a ScreenTitle group.
 */
package unnamed

class GroupedItem<E>(private val element: E, private val group: ScreenTitle) {

    fun getGroup(): ScreenTitle {
        return group
    }

    fun getElement(): E {
        return element
    }

}
