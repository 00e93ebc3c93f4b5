/*
 * Analytics property that carries a status string under the key info_status.
 */
package unnamed

class StatusInfo(status: String) : AnalyticsProperty("info_status", status)
