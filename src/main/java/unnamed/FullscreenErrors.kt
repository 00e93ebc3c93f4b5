/*
 * Shows errors either as a snackbar or as a full-size view laid over a container, optionally with
 * a retry button; the Res variants resolve string resources and delegate. A container keeps only
 * one full-size error, found by its tag. Pressing retry runs the action and fades the view out.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import com.miralio.trader.watch.R
import com.google.android.material.snackbar.Snackbar

fun showErrorSnackbarRes(
    view: View,
    @StringRes messageResId: Int,
    retryAction: (() -> Unit)?
): Snackbar {
    val message = view.resources.getString(messageResId)
    return showErrorSnackbar(view, message, retryAction)
}

fun showErrorSnackbar(
    view: View,
    message: String,
    retryAction: (() -> Unit)?
): Snackbar {

    // With a retry action the snackbar stays until it is dismissed or acted on, so the button
    // remains reachable; without one it uses the long timed duration.
    val duration = if (retryAction != null) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG
    val snackbar: Snackbar = Snackbar.make(view, message, duration)
    snackbar.applyStyle(SnackbarStyle.Error)

    if (retryAction != null) {
        snackbar.setAction(R.string.button_retry) {
            retryAction()
        }
    }

    snackbar.show()
    return snackbar
}

fun showFullscreenErrorRes(
    container: ViewGroup,
    @StringRes titleResId: Int,
    @StringRes textResId: Int,
    retryAction: (() -> Unit)?
): View {

    val title = container.resources.getString(titleResId)
    val text = container.resources.getString(textResId)
    return showFullscreenError(container, title, text, retryAction)
}

fun showFullscreenError(
    container: ViewGroup,
    title: String,
    text: String,
    retryAction: (() -> Unit)?
): View {

    // Inflated against the container for its layout params but not attached yet; it is added only
    // after any earlier error view is removed.
    val errorView: View = LayoutInflater.from(container.context)
        .inflate(R.layout.layout_fullscreen_error, container, false)

    errorView.findViewById<TextView>(R.id.errorTitleView).text = title
    errorView.findViewById<TextView>(R.id.errorTextView).text = text

    if (retryAction != null) {
        errorView.findViewById<TextView>(R.id.refreshButton).setOnClickListener(FullscreenRetryListener(retryAction, errorView, container))
        errorView.findViewById<TextView>(R.id.refreshButton).visibleOrGone(true)
    } else {
        errorView.findViewById<TextView>(R.id.refreshButton).visibleOrGone(false)
    }

    // Only one fullscreen error is kept among the container's direct children
    for (i in 0 until container.childCount) {
        val child = container.getChildAt(i)
        // Stops after the first match, since removing a child shifts the indices of the rest.
        if (child.tag == "FULLSCREEN ERROR") {
            container.removeViewAt(i)
            break
        }
    }

    errorView.tag = "FULLSCREEN ERROR"
    container.addView(errorView)

    return errorView
}
