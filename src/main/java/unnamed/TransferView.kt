package unnamed

/**
 * The transfer screen's steps, as its presenter moves through them: the form, the confirmation,
 * the confirmation code and the final status.
 */
interface TransferView : ErrorView {

    fun openForm()

    fun openConfirmation()

    fun openCode()

    fun openStatus()
}
