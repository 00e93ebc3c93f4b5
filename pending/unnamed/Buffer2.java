/*
 * Declares how elements of type E are added, how a value is read and how handles are made from
 * elements.
 */
package unnamed;

public interface Buffer2<E> {
    Object getValue();
    mk3 createHandle(E args, bk3.c send);
    void add(E element);
}
