/*
 * Append-only list stored as a chain of arrays that each hold capacity values, with one extra last
 * slot that links to the next array. add fills the tail array and starts a new one when it is
 * full. forEach and anyMatch start at head, follow the links and stop scanning an array at its
 * first null. head never changes; tail and size mark where the next add writes.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.util.NotificationLite;

public class ChunkedList<T> {

    public interface ChunkPredicate<T> extends Predicate<T> {
        @Override
        boolean test(T value);
    }

    public final int capacity;

    // Every chunk has one extra slot at index capacity that links to the next chunk.
    public Object[] tail;
    public final Object[] head;
    public int size;

    public ChunkedList(int capacity) {
        this.capacity = capacity;
        head = new Object[capacity + 1];
        tail = head;
    }

    /**
     * Example with capacity 2: the third add sees size 2, links a new array into slot 2 of the old
     * tail, writes at index 0 and sets size to 1. So size counts only the values in the tail
     * array.
     */
    public void add(T value) {
        final int c = capacity;
        int s = size;
        if (s == c) {
            Object[] t = new Object[c + 1];
            tail[c] = t;
            tail = t;
            s = 0;
        }
        tail[s] = value;
        size = s + 1;
    }

    public void setFirst(T value) {
        // Overwrites the first stored value in place and leaves size unchanged.
        head[0] = value;
    }

    public void forEach(ChunkPredicate<? super T> stop) {
        Object[] h = head;
        final int c = capacity;

        while (h != null) {
            for (int i = 0; i < c; i++) {
                Object o = h[i];
                if (o == null) {
                    // A null ends the scan of this array only; the walk then follows its link,
                    // which is null for the tail array.
                    break;
                }
                final T value = (T) o;

                // A true result from the predicate ends the whole walk, not just this array.
                if (stop.test(value)) {
                    return;
                }
            }
            h = (Object[]) h[c];
        }
    }

    public <U> boolean anyMatch(Observer<? super U> o) {
        Object[] h = head;
        final int c = capacity;

        while (h != null) {
            for (int i = 0; i < c; i++) {
                Object v = h[i];
                if (v == null) {
                    break;
                }
                // NotificationLite.accept passes the stored value to the observer and returns true
                // for a completion or error, which ends the walk.
                if (NotificationLite.accept(v, o)) {
                    return true;
                }
            }
            h = (Object[]) h[c];
        }

        return false;
    }
}
