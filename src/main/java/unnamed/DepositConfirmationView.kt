package unnamed

/**
 * The screen that confirms a deposit with a code.
 */
interface DepositConfirmationView : ErrorView {
    fun bindModel(model: PaymentInvoiceConfirmationModel)

    fun showProgress()

    fun hideProgress()

    /**
     * The confirmation was refused; [details] is the server's reason, if it gave one.
     */
    fun showError(details: String?)
}
