/*
 * Collects values as strings in insertion order and prints them in list form, so
 * append(1).appendPair("k", null) renders as [1, k=null].
 */
package unnamed;

import java.util.ArrayList;

public final class ParamsBuilder {
    public final ArrayList<String> parts = new ArrayList<>();

    public ParamsBuilder append(Object value) {
        parts.add(String.valueOf(value));
        return this;
    }

    public ParamsBuilder appendPair(String key, Object value) {
        parts.add(key + "=" + value);
        return this;
    }

    @Override
    public String toString() {
        return parts.toString();
    }
}
