package unnamed

import com.miralio.trader.watch.R

interface ChangeListener {
    fun showMessageRes(res: Int, errorShowType: DisplayMode, onRetry: (() -> Unit)?)
    fun showError(
        throwable: Throwable,
        errorShowType: DisplayMode = DisplayMode.BOTTOM,
        onRetry: (() -> Unit)? = null
    )
    fun showTryLaterError(errorShowType: DisplayMode = DisplayMode.BOTTOM, onRetry: (() -> Unit)? = null)
    fun showError(
        message: String,
        errorShowType: DisplayMode = DisplayMode.BOTTOM,
        onRetry: (() -> Unit)? = null
    )
    fun showNetworkError(errorShowType: DisplayMode, onRetry: (() -> Unit)?)

    /**
     * The error's display mode and retry action are passed on unchanged.
     */
    fun showErrorResult(error: NotificationStatus.Error) {
        showError(error.throwable, error.errorShowType, error.function)
    }

    fun showThrowableDispatch(
        e: Throwable,
        errorShowType: DisplayMode,
        function: (() -> Unit)?
    ) {
        // The first matching branch wins, so subtypes must come before supertypes.
        when (e) {
            is WrappedRuntimeException -> showNetworkError(errorShowType, function)
            is ApiErrorException -> {
                // The server message is shown when present. Otherwise a generic try-later error is
                // shown.
                val message = e.firstVariable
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
                    // Without a field message, a generic validation text is shown at the bottom,
                    // whatever errorShowType is.
                    showMessageRes(R.string.error_validation, DisplayMode.BOTTOM, function)
                }
            }
            is WrappedException2 -> {
                // A forbidden error always shows at the bottom and offers no retry.
                showMessageRes(R.string.error_forbidden, DisplayMode.BOTTOM, null)
            }
            else -> {
                showTryLaterError(errorShowType, function)
            }
        }
    }
}
