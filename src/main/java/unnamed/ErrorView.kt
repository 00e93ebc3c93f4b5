package unnamed

import androidx.annotation.StringRes
import com.miralio.trader.watch.R

/**
 * A screen that can show errors. The callback, when given, is the retry or refresh action offered
 * with the error.
 */
interface ErrorView {

    fun showMessageRes(@StringRes messageRes: Int, errorShowType: ErrorShowType, callback: (() -> Unit)?)

    fun showMessageError(
        error: String,
        errorShowType: ErrorShowType = ErrorShowType.BOTTOM,
        callback: (() -> Unit)? = null
    )

    fun showGenericError(errorShowType: ErrorShowType = ErrorShowType.BOTTOM, callback: (() -> Unit)? = null)

    fun showNetworkError(errorShowType: ErrorShowType, callback: (() -> Unit)?)

    /**
     * Picks the error to show from the kind of throwable. The first matching branch wins.
     */
    fun showThrowableError(
        e: Throwable,
        errorShowType: ErrorShowType = ErrorShowType.BOTTOM,
        callback: (() -> Unit)? = null
    ) {
        when (e) {
            is WrappedRuntimeException -> showNetworkError(errorShowType, callback)
            is ApiErrorException -> {
                // The server's message when it sent one, otherwise a try-later error.
                val message = e.getFirstVariable()
                if (message != null) {
                    showMessageError(message, errorShowType, callback)
                } else {
                    showGenericError(errorShowType, callback)
                }
            }
            is ValidationException -> {
                val message = e.firstError
                if (message != null) {
                    showMessageError(message, errorShowType, callback)
                } else {
                    // Without a field message, a generic validation text at the bottom.
                    showMessageRes(R.string.error_validation, ErrorShowType.BOTTOM, callback)
                }
            }
            // A forbidden error always shows at the bottom, with no retry.
            is WrappedException2 -> showMessageRes(R.string.error_forbidden, ErrorShowType.BOTTOM, null)
            else -> showGenericError(errorShowType, callback)
        }
    }

    /**
     * Shows a view model's error state with its show type and retry action.
     */
    fun showError(error: BaseViewModel.UiState.Error) {
        showThrowableError(error.throwable, error.errorShowType, error.function)
    }
}
