package unnamed

/**
 * The welcome screen while its first accounts are created.
 */
interface WelcomeAccountsView : ErrorView {

    fun showCurrencies(currencies: List<String>)

    /**
     * The accounts are ready and the user goes on with [account].
     */
    fun openTerminal(account: AccountModel)

    fun finish()
}
