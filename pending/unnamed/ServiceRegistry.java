/*
 * Looks up a Handler2 by id and lists the available Route2 entries.
 */
package unnamed;

import java.util.List;

public interface ServiceRegistry {

	Handler2 findService(final String id);

	List<Route2> listServices();
}
