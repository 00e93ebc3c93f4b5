/*
 * Presenter for a transfer confirmation screen. Attaching a view loads the invoice into it, and
 * confirm runs requestCodeAndOpen with the loader shown.
 */
package unnamed

import javax.inject.Inject

class TransferConfirmationPresenter @Inject constructor(
    private val transferContext: TransferConfirmationContract
) : BaseDisposableViewModel<TransferConfirmationView>() {

    override fun attachView(view: TransferConfirmationView) {
        super.attachView(view)

        loadInvoice()
    }

    fun confirm() {
        view.showLoading()

        // hideLoading runs only on completion; errors go to onOuterError instead.
        transferContext.requestCodeAndOpen()
            .doOnComplete { view.hideLoading() }
            .subscribe(
                {},
                ::onOuterError
            )
            .attachToLifecycle(this, tag = "confirm")
    }

    private fun loadInvoice() {
        // A failure is shown full screen, and its retry action runs loadInvoice again.
        transferContext.access()
            .applySchedulers()
            .subscribe(
                view::populate,
                { onOuterError(it, ErrorShowType.FULLSCREEN) { loadInvoice() } }
            )
            .attachToLifecycle(this)
    }
}
