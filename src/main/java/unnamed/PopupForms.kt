package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * ViewGroup.showPopup with the parent passed first.
 */
fun showPopup(parent: ViewGroup, layoutId: Int, width: Int?, gravity: Int, onViewCreated: (View) -> Unit): PopupWindow =
    parent.showPopup(layoutId, width, gravity, onViewCreated)

/**
 * [dp] density-independent pixels in pixels (Context.dpToPx with the context passed first).
 */
fun toPx(context: Context, dp: Int): Int = context.dpToPx(dp)
