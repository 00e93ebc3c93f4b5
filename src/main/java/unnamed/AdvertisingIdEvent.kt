package unnamed

/**
 * User property with the device's advertising id; null when it is unavailable.
 */
class AdvertisingIdEvent(advertisingId: String?) : AnalyticsProperty("advertising_id", advertisingId)
