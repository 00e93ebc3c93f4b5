package unnamed

/**
 * The spans of order history a user can pick. Their names, labels and start times are in
 * HistoryPeriod.kt.
 */
enum class HistoryPeriod {
    TODAY,
    WEEK,
    MONTH
}
