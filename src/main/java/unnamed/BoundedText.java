/*
 * Read-only view of text that exposes its offset, its length and empty and blank checks.
 */
package unnamed;

public interface BoundedText {
    boolean isEmpty();

    int getOffset();

    boolean isBlank();

    int length();
}
