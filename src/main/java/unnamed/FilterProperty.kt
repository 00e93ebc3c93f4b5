package unnamed

/**
 * The instrument groups picked in the welcome flow, comma-joined, as an analytics user property.
 */
class FilterProperty(filters: String) : AnalyticsProperty("welcome_filters", filters)
