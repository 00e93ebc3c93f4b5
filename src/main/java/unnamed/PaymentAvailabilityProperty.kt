package unnamed

/**
 * Whether the payment platform is available in the user's country, as an analytics user property.
 */
class PaymentAvailabilityProperty(available: Boolean) : AnalyticsProperty("payment_available", available.toString())
