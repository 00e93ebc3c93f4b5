package unnamed

/**
 * Whether the user's profile is filled in completely, as an analytics user property.
 */
class FilledFullProperty(filledFull: Boolean) : AnalyticsProperty("filled_full", filledFull.toString())
