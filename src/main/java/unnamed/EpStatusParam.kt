/*
 * Analytics property built with the fixed name "ep_status" and the given status.
 */
package unnamed

class EpStatusParam(status: String) : AnalyticsProperty("ep_status", status)
