/*
 * Wraps an already available, non-null value as a resource. get returns it, the size is a fixed 1,
 * and recycle releases nothing.
 */
package unnamed;

public class DirectResource<T> implements Observable2<T> {
    public final T data;

    public DirectResource(T data) {
        if (data == null) {
            throw new NullPointerException("Data must not be null");
        }
        this.data = data;
    }

    @Override
    public final T get() {
        return data;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
