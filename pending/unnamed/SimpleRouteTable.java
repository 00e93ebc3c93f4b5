/*
 * Serves a ServiceRegistry from a route list and a name-to-handler map given at construction.
 * Lookups delegate to the map, and listing returns the same list object, not a copy.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public class SimpleRouteTable implements ServiceRegistry{

    public final List<Route2> routes;
    public final Map<String, Handler2> handlers;

    public SimpleRouteTable(List<Route2> routes, Map<String, Handler2> handlers) {
        this.routes = routes;
        this.handlers = handlers;
    }

    @Override
    public Handler2 findService(String name) {
        return handlers.get(name);
    }

    @Override
    public List<Route2> listServices() {
        return routes;
    }
}
