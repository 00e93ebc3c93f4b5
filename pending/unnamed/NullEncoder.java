/*
 * An Encoder that writes nothing, returns false and has an empty id; empty() hands out one shared
 * instance cast to any type.
 */
package unnamed;

import java.io.OutputStream;
import com.bumptech.glide.load.Encoder;

public class NullEncoder<T> implements Encoder<T> {
    public static final NullEncoder<?> EMPTY = new NullEncoder<>();

    public static <T> Encoder<T> empty() {
        return (Encoder<T>) EMPTY;
    }

    @Override
    public boolean encode(T data, OutputStream os) {
        return false;
    }

    @Override
    public String getId() {
        return "";
    }
}
