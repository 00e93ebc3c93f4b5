/*
 * Self-typed interface through which a Throwable type that implements it produces a throwable of
 * its own type.
 */
package unnamed;

public interface ThrowableFactory<T extends Throwable & ThrowableFactory<T>> {

    public T createThrowable();

}
