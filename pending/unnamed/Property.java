/*
 * Typed key for values held in a RequestContext: get, getOrDefault and set delegate to the
 * context's read, readOrDefault and write, and getRequired turns a null result into an exception.
 * Equality and hash use only the name, so two keys with the same name compare equal whatever their
 * T.
 */
package unnamed;

/**
 * Attribute key
 * @param <T> desired value type
 */
public class Property<T> {

    public final String name;

    public Property(String name) {
        this.name = name;
    }

    public static <T> Property<T> of(String name) {
        return new Property<>(name);
    }

    public T get(RequestContext ctx) {
        return ctx.read(this);
    }

    public T getOrDefault(RequestContext ctx, T defaultValue) {
        return ctx.readOrDefault(this, defaultValue);
    }

    public T getRequired(RequestContext ctx) {
        T v = get(ctx);
        if (v == null) {
            // The key name becomes the exception message, so a missing value reports which key was
            // absent; a stored null is treated the same as absent.
            throw new NullPointerException(name);
        }
        return v;
    }

    public void set(RequestContext ctx, T value) {
        ctx.write(this, value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Property.class != o.getClass()) return false;

        Property<?> prop = (Property<?>) o;

        return name.equals(prop.name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "Prop{" +
                "name='" + name + '\'' +
                '}';
    }
}
