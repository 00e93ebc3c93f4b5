package unnamed

/**
 * The transfer status step.
 */
interface TransferResultView : ErrorView {

    fun showTransfer(model: TransferModel)
}
