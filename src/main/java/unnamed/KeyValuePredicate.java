package unnamed;

/**
 * Predicate of two arguments.
 */
public interface KeyValuePredicate<K, V> {
    /**
     * Executes this predicate.
     *
     * @param key the key
     * @param value the value
     * @return {@code true} if the input arguments match the predicate,
     * otherwise {@code false}.
     */
    boolean test(K key, V value);
}
