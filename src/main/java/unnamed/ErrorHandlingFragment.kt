/*
 * A DialogFragment base that implements ErrorView by sending each kind of error either to a bottom
 * snackbar or to a fullscreen error drawn inside a container, as ErrorShowType selects. Show types
 * other than BOTTOM and FULLSCREEN are ignored. The overloads take either resource ids or ready
 * strings. Lifecycle callbacks are logged through a tracker bound to this fragment.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.miralio.trader.watch.R

abstract class ErrorHandlingFragment : DialogFragment(), ErrorView {

    /**
     * Created when the fragment is constructed. Each lifecycle override below logs its own name
     * before calling super.
     */
    private val lifecycleTracker = Logger2.create(this)

    open fun showBottomError(
        view: View? = null,
        @StringRes messageRes: Int,
        onRetry: (() -> Unit)? = null
    ) {
        // Falls back to the fragment's root view. If that is also null, for example before the
        // view exists or after onDestroyView, it returns without showing anything.
        val snackbarView = view ?: this.view ?: return
        showErrorSnackbarRes(snackbarView, messageRes, onRetry)
    }

    open fun showBottomError(
        view: View? = null,
        text: String,
        onRetry: (() -> Unit)? = null
    ) {
        val snackbarView = view ?: this.view ?: return
        showErrorSnackbar(snackbarView, text, onRetry)
    }

    open fun showFullscreenError(
        view: View? = null,
        @StringRes titleRes: Int,
        @StringRes messageRes: Int,
        onRefresh: () -> Unit
    ) {
        // Unlike the snackbar overloads, this one has no null return. The chosen view must be a
        // non-null ViewGroup, or the cast below throws.
        val container = view ?: this.view
        showFullscreenErrorRes(container as ViewGroup, titleRes, messageRes, onRefresh)
    }

    open fun showFullscreenError(
        view: View? = null,
        title: String,
        text: String,
        onRefresh: () -> Unit
    ) {
        val container = view ?: this.view
        // The package qualifier sends the call to the top-level function. Without it, Kotlin would
        // pick this member overload, because a ViewGroup is a View, and the method would call
        // itself forever.
        unnamed.showFullscreenError(container as ViewGroup, title, text, onRefresh)
    }


    override fun showMessageRes(
        @StringRes messageRes: Int,
        errorShowType: ErrorShowType,
        onRetry: (() -> Unit)?
    ) {
        // BOTTOM shows a snackbar whose retry action is optional. FULLSCREEN needs a refresh
        // callback that is not null.
        when (errorShowType) {
            ErrorShowType.BOTTOM -> {
                showBottomError(messageRes = messageRes, onRetry = onRetry)
            }
            ErrorShowType.FULLSCREEN -> {
                // A null onRetry becomes an empty lambda here, so the refresh action does nothing.
                showFullscreenError(
                    titleRes = R.string.error_error_generic_title,
                    messageRes = messageRes,
                    onRefresh = onRetry ?: {}
                )
            }
            else -> {
                // do nothing
            }
        }
    }

    override fun showMessageError(
        error: String,
        errorShowType: ErrorShowType,
        onRetry: (() -> Unit)?
    ) {
        when (errorShowType) {
            ErrorShowType.BOTTOM -> {
                showBottomError(text = error, onRetry = onRetry)
            }
            ErrorShowType.FULLSCREEN -> {
                showFullscreenError(
                    title = getString(R.string.error_error_generic_title),
                    text = error,
                    onRefresh = onRetry ?: {}
                )
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Uses the "try later" texts, with a separate title and message for the fullscreen form.
     */
    override fun showGenericError(errorShowType: ErrorShowType, onRetry: (() -> Unit)?) {
        when (errorShowType) {
            ErrorShowType.BOTTOM -> {
                showBottomError(messageRes = R.string.error_bottom_try_later_message, onRetry = onRetry)
            }
            ErrorShowType.FULLSCREEN -> {
                showFullscreenError(
                    titleRes = R.string.error_fullscreen_try_later_title,
                    messageRes = R.string.error_fullscreen_try_later_message,
                    onRefresh = onRetry ?: {}
                )
            }
            else -> {
                // do nothing
            }
        }
    }

    override fun showThrowableError(
        e: Throwable,
        errorShowType: ErrorShowType,
        onRetry: (() -> Unit)?
    ) {
        // Forwards unchanged to the implementation in ErrorView.
        super.showThrowableError(e, errorShowType, onRetry)
    }

    /**
     * Same routing as showGenericError, but with the network-specific strings.
     */
    override fun showNetworkError(errorShowType: ErrorShowType, onRetry: (() -> Unit)?) {
        when (errorShowType) {
            ErrorShowType.BOTTOM -> {
                showBottomError(messageRes = R.string.error_bottom_network_message, onRetry = onRetry)
            }
            ErrorShowType.FULLSCREEN -> {
                showFullscreenError(
                    titleRes = R.string.error_fullscreen_network_title,
                    messageRes = R.string.error_fullscreen_network_message,
                    onRefresh = onRetry ?: {}
                )
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Logs the callback name before the framework work in super runs.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        lifecycleTracker.log("onActivityCreated")
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        lifecycleTracker.log("onCreate")
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        lifecycleTracker.log("onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        lifecycleTracker.log("onDestroyView")
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        lifecycleTracker.log("onViewCreated")
        super.onViewCreated(view, savedInstanceState)
    }
}
