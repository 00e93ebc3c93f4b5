package unnamed

/**
 * The user's profile id as an analytics user property; null clears it (on logout).
 */
class UserIdProperty(userId: String?) : AnalyticsProperty("user_id", userId)
