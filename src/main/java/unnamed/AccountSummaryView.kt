package unnamed

/**
 * The terminal's account summary: balance, equity, margin and floating profit.
 */
interface AccountSummaryView : ErrorView {

    fun showBalance(balance: Double)

    fun showEquity(equity: Double)

    fun showMargin(margin: Double)

    fun showProfit(profit: Double)
}
