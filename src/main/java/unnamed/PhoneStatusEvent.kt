/*
 * Analytics property named "phone_status" whose value is the given status.
 */
package unnamed

class PhoneStatusEvent(status: String) : AnalyticsProperty(
    "phone_status",
    status
)
