/*
 * Singleton that returns a new, mutable, empty ArrayList, both as a Callable and as a Function
 * that ignores its argument. Each caller gets its own list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import io.reactivex.functions.Function;

public enum EmptyListSupplier implements Callable<List<Object>>, Function<Object, List<Object>> {
    INSTANCE;

    @SuppressWarnings("unchecked")
    public static <T> Callable<List<T>> emptyCallable() {
        // The raw cast lets the single instance serve as a Callable for any element type, since
        // every list it returns is new and empty.
        return (Callable)INSTANCE;
    }

    @Override
    public List<Object> apply(Object v) throws Exception {
        return new ArrayList();
    }

    @Override
    public List<Object> call() throws Exception {
        return new ArrayList();
    }
}
