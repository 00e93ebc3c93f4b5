package unnamed

import javax.inject.Inject
import io.reactivex.functions.Action

class DepositConfirmationPresenter @Inject constructor(private val depositConfirmationContext: DepositConfirmationContext) : BasePresenter<DepositConfirmationView>() {

    override fun attachView(view: DepositConfirmationView) {
        super.attachView(view)
        // The model is loaded again each time a view attaches.
        loadModel()
    }

    private fun loadModel() {
        // On error, a fullscreen error is shown whose retry calls loadModel again and so
        // resubscribes from scratch.
        depositConfirmationContext.observeModel()
                .subscribe(
                        { model -> view.showModel(model) },
                        { error ->
                            dispatchError(error, ErrorDisplayMode.FULLSCREEN, { loadModel() })
                        }
                ).attachToLifecycle(this)
    }

    /**
     * Success needs no handling here because loading is hidden in doOnComplete.
     */
    private object NoOpAction : Action {
        override fun run() {
        }
    }

    fun confirmCode() {
        depositConfirmationContext.confirmCode()
                .doOnSubscribe { view.showLoading() }
                .doOnComplete { view.hideLoading() }
                .subscribe(
                        NoOpAction,
                        { error -> handleError(error) }
                ).attachToLifecycle(this, "confirmCode")
    }

    private fun handleError(error: Throwable) {
        // Validation failures are shown on the form, and any other error goes to showError.
        if (error is ValidationException) {
            view.showValidationResult(error.validationResult())
        } else showError(error)
    }
}
