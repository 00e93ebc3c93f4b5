package unnamed

/**
 * What the live-order panel shows: the order form with a pending price, or the open orders.
 */
enum class ViewState {
    PENDING,
    ORDERS
}
