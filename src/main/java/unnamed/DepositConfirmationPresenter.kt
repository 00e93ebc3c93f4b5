/*
 * Presenter that loads a deposit confirmation model when a view attaches and runs the confirm
 * action on request, both through DepositConfirmationContext. Subscriptions are tied to the
 * presenter lifecycle, with confirmation under its own key.
 */
package unnamed

import javax.inject.Inject
import io.reactivex.functions.Action

class DepositConfirmationPresenter @Inject constructor(private val depositConfirmationContext: DepositConfirmationContext) : BasePresenter<DepositConfirmationView>() {

    override fun attachView(view: DepositConfirmationView) {
        super.attachView(view)
        loadModel()
    }

    private fun loadModel() {
        // On failure, the error is shown full screen with a retry that calls loadModel again.
        depositConfirmationContext.getConfirmation()
                .subscribe(
                        { model -> view.bindModel(model) },
                        { error ->
                            dispatchError(error, ErrorShowType.FULLSCREEN, { loadModel() })
                        }
                ).attachToLifecycle(this)
    }

    private object NoOpAction : Action {
        override fun run() {
        }
    }

    fun confirmCode() {
        depositConfirmationContext.onConfirmClick()
                .doOnSubscribe { view.showProgress() }
                .doOnComplete { view.hideProgress() }
                .subscribe(
                        NoOpAction,
                        { error ->
                            view.hideProgress()
                            // Progress is hidden here as well because doOnComplete does not run
                            // when the stream fails.
                            handleError(error)
                        }
                ).attachToLifecycle(this, "confirmCode")
    }

    private fun handleError(error: Throwable) {
        // A validation failure shows only its first error on the view; any other error goes to the
        // base showError.
        if (error is ValidationException) {
            view.showError(error.firstError)
        } else showError(error)
    }
}
