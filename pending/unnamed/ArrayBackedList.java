/*
 * Supplies its superclass with values read by index from an ArrayMap's elements array.
 */
package unnamed;

public class ArrayBackedList<E> extends BackwardIterator<E> {

    public final ArrayMap<E> arrayMap;

    public ArrayBackedList(ArrayMap<E> arrayMap) {
        super(arrayMap);
        this.arrayMap = arrayMap;
    }

    @Override
    public E valueAt(int index) {
        return (E) arrayMap.elements[index];
    }
}
