/*
 * Supplies a map of request headers. DEFAULT is a shared instance built from a LazyRequestHeaders
 * builder that has no settings.
 */
package unnamed;

import java.util.Map;

public interface RequestHeaders {
    RequestHeaders DEFAULT = new LazyRequestHeaders.Builder().build();

    Map<String, String> getHeaders();
}
