package unnamed;

import java.io.Serializable;

/**
 * Serializable conversion from a long to an int; how values are narrowed is left to
 * implementations.
 */
public interface LongToIntConverter extends Serializable {
    int applyAsInt(long v);
}
