/*
 * Analytics property with the fixed key "por_status" and the given status value.
 */
package unnamed

class PorStatusProperty(status: String) : AnalyticsProperty("por_status", status)
