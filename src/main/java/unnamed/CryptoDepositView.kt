package unnamed

/** The crypto deposit screen, shown for the first crypto account (see AccountListPresenter). */
interface CryptoDepositView : ErrorView {
    fun showLoading()
    fun hideLoading()
    fun showAccount(account: AccountModel)
}
