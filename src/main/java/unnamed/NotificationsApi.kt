package unnamed

/**
 * The notifications service. NetworkModule builds it, but no code calls it yet: the notification
 * list is read from the local database.
 */
interface NotificationsApi
