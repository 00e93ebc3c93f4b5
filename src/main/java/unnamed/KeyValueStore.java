/*
 * Reads stored values by key as Boolean, String, or an object of a Class or Type.
 */
package unnamed;

import java.lang.reflect.Type;

public interface KeyValueStore {

    Boolean getBoolean(final String key);

    String getString(final String key);

    <T> T getObject(final String key, final Class<T> type);

    <T> T getObjectOfType(final String key, final Type type);
}
