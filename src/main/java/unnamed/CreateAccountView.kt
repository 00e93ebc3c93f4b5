package unnamed

/** The new-account screen driven by AccountCreatePresenter. */
interface CreateAccountView : ErrorView {
    fun onFirstOpen()
    fun onAccountTypeSelected()
    fun showCurrencyList(currencies: List<String>)
    /** The leverages to pick from, with [selected] preselected. */
    fun showLeverageList(leverages: List<Long>, selected: Long)
    fun onSettingsApplied()
    fun showAccountCreated(account: AccountModel)
}
