package unnamed

/**
 * The transfer form: source and destination accounts, amount limits, and the progress of loading
 * the accounts (showProgress/hideProgress) and of creating the invoice (showInvoiceProgress/
 * hideInvoiceProgress).
 */
interface TransferSettingsView : ErrorView {

    fun showProgress()

    fun hideProgress()

    fun showSrcAccounts(accounts: List<AccountModel>)

    fun showDestAccounts(accounts: List<AccountModel>)

    fun showSrcAccount(account: AccountModel)

    fun showDestAccount(account: AccountModel)

    /**
     * No account to transfer to.
     */
    fun showNoAccounts()

    fun showPartnerNotification(show: Boolean)

    fun showLimits(min: Double, max: Double, currency: String)

    fun showCurrency(currency: String)

    fun showInvalidAmount()

    fun showInvoiceProgress()

    fun hideInvoiceProgress()

    /**
     * Field name → message, from the server's validation.
     */
    fun showValidationErrors(errors: Map<String, String>)

    fun finish()
}
