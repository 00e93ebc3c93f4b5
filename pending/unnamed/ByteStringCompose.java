/*
 * Abstract base whose of factory wraps the given child controllers in a
 * CompositeByteStringCompose; subclasses supply the limit, offset and copy variants.
 */
package unnamed;

public abstract class ByteStringCompose {
    public static ByteStringCompose of(ViewController... children) {
        return new CompositeByteStringCompose(children);
    }

    public static ByteStringCompose empty() {
        return null;
    }

    public abstract ByteStringCompose withLimit(int limit);

    public abstract ByteStringCompose withOffset(int offset);

    public abstract ByteStringCompose copy();
}
