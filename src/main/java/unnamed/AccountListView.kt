package unnamed

/** The account list screen driven by AccountListPresenter2. */
interface AccountListView : ErrorView {
    fun showLoading()
    fun hideLoading()
    fun showList(accounts: List<AccountModel>)
}
