package unnamed

/**
 * Totals of a list of closed orders: how many, their profit, and their volume in USD.
 */
data class OrdersSummary(val ordersCount: Int, val profit: Double, val volume: Double)
