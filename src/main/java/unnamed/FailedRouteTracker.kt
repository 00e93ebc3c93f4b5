/*
 * Records failed routes in an insertion-ordered set; each of the three methods locks the tracker,
 * so recording, forgetting and checking don't interleave.
 */
package unnamed

class FailedRouteTracker {
    val failedRoutes: MutableSet<Route> = LinkedHashSet()

    @Synchronized fun forgetRoute(route: Route) {
        failedRoutes.remove(route)
    }

    @Synchronized fun recordFailure(failedRoute: Route) {
        failedRoutes.add(failedRoute)
    }

    @Synchronized fun isRouteFailed(route: Route): Boolean {
        return failedRoutes.contains(route)
    }
}
