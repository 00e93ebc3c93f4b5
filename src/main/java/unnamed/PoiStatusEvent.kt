/*
 * Analytics property named poi_status that carries the given status value.
 */
package unnamed

class PoiStatusEvent(status: String) : AnalyticsProperty("poi_status", status)
