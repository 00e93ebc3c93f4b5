package unnamed

/**
 * The hash of the user's email, as an analytics user property.
 */
class EmailHashProperty(emailHash: String?) : AnalyticsProperty("email_hash", emailHash)
