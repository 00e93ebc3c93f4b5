package unnamed

/**
 * User property telling whether the app was in the foreground when it started.
 */
class AppForegroundEvent(isForeground: Boolean) : AnalyticsProperty("app_foreground", isForeground.toString())
