package unnamed

/**
 * The screen of an invoice's result: its details with the account it went to.
 */
interface InvoiceDetailsView : ErrorView {
    fun showProgress()

    fun hideProgress()

    fun bindInvoice(model: InvoiceAccountModel)
}
