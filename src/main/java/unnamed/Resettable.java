package unnamed;

/**
 * A KeyValueStorage that adds a reset operation; what reset clears is left to implementations.
 */
public interface Resettable extends KeyValueStorage {
    void reset();
}
