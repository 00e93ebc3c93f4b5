package unnamed

/**
 * The pending orders list (PendingOrderListFragment) as OrdersPresenter2 drives it: each order with
 * its instrument and live price, and the error of a failed removal.
 */
interface OrderListView2 : ErrorView {

    fun showOrders(orders: List<PendingOrderModel>)

    fun showError(throwable: Throwable)
}
