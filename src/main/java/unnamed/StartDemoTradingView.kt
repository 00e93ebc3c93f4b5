package unnamed

/**
 * The demo-trading welcome screen: the user's demo account, ready to trade.
 */
interface StartDemoTradingView : ErrorView {

    fun populate(account: AccountModel)
}
