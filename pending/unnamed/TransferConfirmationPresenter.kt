package unnamed

import javax.inject.Inject

class TransferConfirmationPresenter @Inject constructor(
    private val transferContext: TransferConfirmationActions
) : BaseDisposableViewModel<TransferConfirmationView>() {

    override fun attachView(view: TransferConfirmationView) {
        super.attachView(view)

        // The invoice is fetched again on every attach.
        loadInvoice()
    }

    fun confirm() {
        view.showLoading()

        // hideLoading runs only on completion; errors go to onOuterError.
        transferContext.confirmTransfer()
            .doOnComplete { view.hideLoading() }
            .subscribe(
                {},
                ::onOuterError
            )
            .attachToLifecycle(this, action = "confirm")
    }

    private fun loadInvoice() {
        transferContext.fetchInvoice()
            .applySchedulers()
            .subscribe(
                view::populate,
                { onConfirmError(it, ErrorShowType.FULLSCREEN) { loadInvoice() } }
            )
            .disposeWith(this)
    }

    private fun onOuterError(throwable: Throwable) {
        showError(throwable)
    }
}
