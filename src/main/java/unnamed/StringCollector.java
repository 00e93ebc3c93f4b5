/*
 * Callback that receives a collection of strings in one call.
 */
package unnamed;

import java.util.Collection;

public interface StringCollector {

    void consume(Collection<String> values);

}
