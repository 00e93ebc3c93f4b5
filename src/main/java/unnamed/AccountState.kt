package unnamed

/**
 * The live figures of the connected trading account: open positions and their profit, equity,
 * free margin, margin and margin level (in percent).
 */
data class AccountState(
    val positions: Int,
    val profit: Double,
    val equity: Double,
    val freeMargin: Double,
    val margin: Double,
    val marginLevel: Double
) {
    /** Equity is balance plus the open positions' profit, so the balance is what remains without it. */
    val balance: Double
        get() = equity - profit
}
