/*
 * Context extensions build confirmation dialogs whose callback runs only on the positive button,
 * while cancel just dismisses. The "all" variants put the formatted instrument symbol into their
 * message. showPopup inflates a layout and lets the caller fill it before sizing. It then wraps
 * the view in a PopupWindow and shows it horizontally centered, offset from the host view's screen
 * position.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.miralio.trader.watch.R
import androidx.appcompat.app.AlertDialog

fun Context.showCloseConfirmation(confirm: () -> Unit) {
    AlertDialog.Builder(this)
        .setMessage(R.string.close_confirm_dialog_view_label_title)
        .setPositiveButton(R.string.close_confirm_dialog_view_button_confrim) { _, _ ->
            confirm.invoke()
        }
        .setNegativeButton(android.R.string.cancel, null)
        .create()
        .show()
}

fun Context.showCloseAllConfirmation(symbol: String, confirm: () -> Unit) {
    // The symbol is passed through InstrumentUtils.toSymbolFormat with this context before it is
    // substituted into the message format.
    AlertDialog.Builder(this)
        .setMessage(
            getString(
                R.string.close_all_confirm_dialog_view_label_title,
                InstrumentUtils.toSymbolFormat(symbol, this),
            )
        )
        .setPositiveButton(R.string.close_all_confirm_dialog_view_button_confrim) { _, _ ->
            confirm.invoke()
        }
        .setNegativeButton(android.R.string.cancel, null)
        .create()
        .show()
}

fun Context.showDeleteConfirmation(confirm: () -> Unit) {
    AlertDialog.Builder(this)
        .setMessage(R.string.delete_confirm_dialog_view_label_title)
        .setPositiveButton(R.string.delete_confirm_dialog_view_button_confrim) { _, _ ->
            confirm.invoke()
        }
        .setNegativeButton(android.R.string.cancel, null)
        .create()
        .show()
}

fun Context.showDeleteAllConfirmation(symbol: String, confirm: () -> Unit) {
    AlertDialog.Builder(this)
        .setMessage(
            getString(
                R.string.delete_all_confirm_dialog_view_label_title,
                InstrumentUtils.toSymbolFormat(symbol, this),
            )
        )
        .setPositiveButton(R.string.delete_all_confirm_dialog_view_button_confrim) { _, _ ->
            confirm.invoke()
        }
        .setNegativeButton(android.R.string.cancel, null)
        .create()
        .show()
}

fun ViewGroup.showPopup(
    layoutId: Int,
    width: Int? = null,
    gravity: Int = Gravity.TOP,
    onViewCreated: (View) -> Unit,
): PopupWindow {
    // Inflated against this group for layout params but not attached; the PopupWindow takes
    // ownership of the view.
    val contentView = LayoutInflater.from(context).inflate(layoutId, this, false)
    // The caller binds the content before the window exists, so the view is ready when shown.
    onViewCreated(contentView)

    // Landscape uses 480dp; portrait uses the host width minus 30dp. A given width only caps the
    // result: if the host is 1080 px and dpToPx(30) gives 90, then 990 with width 600 becomes 600.
    val windowWidth = if (context.isLandscapeOrientation()) {
        context.dpToPx(480)
    } else {
        this.width - context.dpToPx(30)
    }.let {
        width?.let { fixed ->
            minOf(it, fixed)
        } ?: it
    }

    val window = PopupWindow(
        contentView,
        windowWidth,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {
        // TOP and BOTTOM get matching slide styles; any other gravity uses the generic animation.
        animationStyle = when (gravity) {
            Gravity.TOP -> R.style.TopPopupAnimation
            Gravity.BOTTOM -> R.style.BottomPopupAnimation
            else -> R.style.PopupAnimation
        }
        elevation = context.dpToPx(4).toFloat()
        isSplitTouchEnabled = true
    }

    // Fills x and y of the host on screen; only y is used.
    val location = IntArray(2).apply {
        getLocationOnScreen(this)
    }

    // TOP placement moves the window 12dp down in landscape or 100dp in portrait; other gravities
    // add nothing.
    val offsetY = if (gravity == Gravity.TOP) {
        context.dpToPx(if (context.isLandscapeOrientation()) 12 else 100)
    } else {
        0
    }

    // An x of 0 with CENTER_HORIZONTAL centers the window. The returned window lets the caller
    // dismiss it.
    window.showAtLocation(this, Gravity.CENTER_HORIZONTAL or gravity, 0, location[1] + offsetY)
    return window
}
