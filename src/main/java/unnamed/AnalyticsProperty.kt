package unnamed

/**
 * A user property for the analytics trackers: its name and its value.
 */
open class AnalyticsProperty(val name: String, val value: String?)
