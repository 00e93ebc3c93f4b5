package unnamed

/**
 * The open positions list of the portfolio (OrderListFragment) as OrderListPresenter drives it:
 * the orders grouped by symbol, each with its live profit, and the error of a failed close.
 */
interface OrderGroupsView : ErrorView {

    fun showOrders(orders: List<List<RxOrder>>)

    fun showError(error: Throwable)
}
