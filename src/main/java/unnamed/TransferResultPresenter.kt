/*
 * Forwards items from a transfer status source to the attached view once a view attaches. Errors
 * go to onOuterError, and the subscription is bound to this presenter's lifecycle.
 */
package unnamed

import javax.inject.Inject

class TransferResultPresenter @Inject constructor(
    private val transferResultContext: TransferStatusContract
) : BaseDisposableViewModel<TransferResultView>() {

    override fun attachView(view: TransferResultView) {
        super.attachView(view)
        observeTransfers()
    }

    private fun observeTransfers() {
        transferResultContext.access()
            .subscribe(
                { item -> view.showTransfer(item) },
                this::onOuterError
            )
            .attachToLifecycle(this)
    }
}
