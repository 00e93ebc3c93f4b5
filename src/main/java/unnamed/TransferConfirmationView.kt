package unnamed

/**
 * The transfer confirmation step: the transfer's details and the progress of its confirmation.
 */
interface TransferConfirmationView : ErrorView {

    fun populate(model: TransferModel)

    fun showLoading()

    fun hideLoading()
}
