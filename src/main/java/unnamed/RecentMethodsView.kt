package unnamed

/**
 * The recent payment methods dialog as RecentPaymentMethodsPresenter drives it.
 */
interface RecentMethodsView : ErrorView {

    fun showLoading()

    fun hideLoading()

    fun showRecentMethods(recentMethods: List<RecentMethodDetails>)

    /**
     * The user picked a recent method: hand it back and close.
     */
    fun onMethodSelected(method: RecentMethodDetails)

    /**
     * The user wants a new method for this account: hand the account number back and close.
     */
    fun onAccountNumberSelected(accountNumber: String)
}
