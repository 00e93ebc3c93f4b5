package unnamed

/**
 * One point of the account profit chart: a time (ms) and the profit up to then. [profit] is
 * updated in place when the daily profits are turned into a running total.
 */
data class ChartItem(val time: Long, var profit: Double)
