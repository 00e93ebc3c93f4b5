package unnamed

/**
 * The point of the terminal chart where a trading analytics was published: its time in
 * milliseconds and its label (time frame and direction).
 */
data class AnalyticsMarker(val timestamp: Long, val label: String)
