/*
 * Presenter for a payment web page. When a view attaches, it subscribes to the session state and
 * maps each state to a PaymentWebModel for the view to load. Separate calls trigger a one-time
 * session fetch or download a file while a loading indicator is shown.
 */
package unnamed

import javax.inject.Inject
import io.reactivex.functions.Consumer
import io.reactivex.functions.Action

class WebPresenter @Inject constructor(private val webContext: ChatStateSource, private val downloadFile: DownloadPaymentFileUseCase) : BaseDisposableViewModel<DepositView>() {
    private var started = false
    override fun attachView(view: DepositView) {
        super.attachView(view)
        loadModel()
    }

    fun requestModel() {
        // The started flag is shared with requestModelRefresh, so only the first of either call
        // fetches. Later calls do nothing.
        if (!started) {
            started = true
            webContext.fetchSession(false)
                    .subscribe(Action { }, Consumer { e -> onOuterError(e) })
        }
    }

    fun downloadFileFrom(url: String) {
        view.showLoading()
        val disposable = downloadFile.execute(DownloadPaymentFileUseCase.Params(url))
                .doOnComplete { this.view?.hideLoading() }
                .subscribe(Consumer { view.onFileChosenForSave(it) }, CallbackConsumer { onOuterError(it) })
        disposable.attachToLifecycle(this, "file")
    }

    fun loadModel() {
        val disposable = webContext.observeState()
                .map { PaymentWebModel(it.method, it.url, it.params) }
                .subscribe(Consumer { view.loadPage(it) }, Consumer { e ->
                    dispatchError(e, ErrorShowType.FULLSCREEN) {
                        // A retry subscribes again from scratch, attaching a new subscription to
                        // the lifecycle.
                        loadModel()
                    }
                })
        disposable.attachToLifecycle(this)
    }

    /**
     * It follows the same one-time rule as requestModel but passes the refresh flag through to
     * fetchSession.
     */
    fun requestModelRefresh(refresh: Boolean) {
        if (!started) {
            started = true
            webContext.fetchSession(refresh)
                    .subscribe(Action { }, Consumer { e -> onOuterError(e) })
        }
    }

}
