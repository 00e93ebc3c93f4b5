/*
 * Unchecked exception with no message or cause, created only through its no-argument constructor.
 */
package unnamed;

public class EmptyStateException extends RuntimeException {
    public EmptyStateException() {
        super();
    }

}
