package unnamed

/**
 * An order as the terminal chart draws it: its open time, price, profit and kind.
 */
class OrderItem(val timestamp: Long, val price: Float, profit: Float, val kind: OrderItemKind) {

    /**
     * Follows the order's live profit (see [updateProfit]).
     */
    var profit: Float = profit
        private set

    fun updateProfit(profit: Float) {
        this.profit = profit
    }

    enum class OrderItemKind {
        BUY,
        BUY_LIMIT,
        BUY_STOP,
        SELL,
        SELL_LIMIT,
        SELL_STOP
    }
}
