/*
 * Contract for screens that show error and info messages. Implementers supply the show methods;
 * two default methods route a UiState.Error or a Throwable to them. Dispatch picks a message
 * source by exception type and falls back to a generic try-later message or a string resource when
 * no text is available.
 */
package unnamed

import com.miralio.trader.watch.R

interface ChangeListener {
    fun showMessageRes(res: Int, errorShowType: ErrorShowType, onRetry: (() -> Unit)?)
    fun showError(
        throwable: Throwable,
        errorShowType: ErrorShowType = ErrorShowType.BOTTOM,
        onRetry: (() -> Unit)? = null
    )
    fun showTryLaterError(errorShowType: ErrorShowType = ErrorShowType.BOTTOM, onRetry: (() -> Unit)? = null)
    fun showError(
        message: String,
        errorShowType: ErrorShowType = ErrorShowType.BOTTOM,
        onRetry: (() -> Unit)? = null
    )
    fun showNetworkError(errorShowType: ErrorShowType, onRetry: (() -> Unit)?)

    fun showErrorResult(error: BaseViewModel.UiState.Error) {
        // Goes straight to showError(Throwable) rather than showThrowableDispatch, so the
        // implementation decides whether to dispatch by type.
        showError(error.throwable, error.errorShowType, error.function)
    }

    fun showThrowableDispatch(
        e: Throwable,
        errorShowType: ErrorShowType,
        function: (() -> Unit)?
    ) {
        when (e) {
            is WrappedRuntimeException -> showNetworkError(errorShowType, function)
            is ApiErrorException -> {
                // Uses the exception's own text when it has one; otherwise the generic try-later
                // message keeps the caller's display type and retry.
                val message = e.getFirstVariable()
                if (message != null) {
                    showError(message, errorShowType, function)
                } else {
                    showTryLaterError(errorShowType, function)
                }
            }
            is ValidationException -> {
                val message = e.firstError
                if (message != null) {
                    showError(message, errorShowType, function)
                } else {
                    // Without a message this falls back to the validation string and always shows
                    // at the bottom, whatever errorShowType was passed.
                    showMessageRes(R.string.error_validation, ErrorShowType.BOTTOM, function)
                }
            }
            is WrappedException2 -> {
                // Ignores both the passed display type and the retry callback: always bottom,
                // never retryable.
                showMessageRes(R.string.error_forbidden, ErrorShowType.BOTTOM, null)
            }
            else -> {
                showTryLaterError(errorShowType, function)
            }
        }
    }
}
