/*
 * Analytics property that sends an email status under the key email_status.
 */
package unnamed

internal class EmailStatusParam(status: String) : AnalyticsProperty("email_status", status)
