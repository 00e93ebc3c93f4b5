/*
 * Shows a small floating message beside an anchor view. The layout is inflated and measured once
 * at construction, and that measured size fixes the window's size. Tapping the close view runs
 * closeCallback and then dismisses; tapping elsewhere on the content only runs
 * contentClickCallback.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import com.miralio.trader.watch.R

class SnackbarPopup(context: Context, message: CharSequence) {
    private val contentView = LayoutInflater.from(context).inflate(R.layout.layout_showcase, null)
    private val closeView = contentView.findViewById<View>(R.id.closeView)
    private val messageView = contentView.findViewById<TextView>(R.id.messageView)
    private val popupWindow: PopupWindow

    var closeCallback: () -> Unit = {}
    var contentClickCallback: () -> Unit = {}

    init {
        messageView.text = message

        closeView.setOnClickListener {
            closeCallback.invoke()
            dismiss()
        }

        contentView.setOnClickListener {
            contentClickCallback.invoke()
        }

        // An UNSPECIFIED spec with size 0 lets the content take its natural size; the window size
        // is not recomputed after this, including after setMessage.
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        contentView.measure(widthMeasureSpec, heightMeasureSpec)
        val popupWidth = contentView.measuredWidth
        val popupHeight = contentView.measuredHeight

        popupWindow = PopupWindow(contentView, popupWidth, popupHeight).apply {
            elevation = 5f
        }
    }

    fun dismiss() {
        popupWindow.dismiss()
    }

    fun isShowing() = popupWindow.isShowing

    fun setMessage(message: CharSequence) {
        messageView.text = message
    }

    fun showAt(anchor: View, gravity: Int = Gravity.END, rootView: View? = null) {
        val anchorPos = IntArray(2)
        anchor.getLocationOnScreen(anchorPos)
        // A 10dp gap in pixels, e.g. 30 px at density 3.0.
        val margin = (10 * anchor.resources.displayMetrics.density).toInt()

        val xOffset: Int
        val yOffset: Int
        // Offsets are from the anchor's top-left corner. TOP centres the popup above the anchor,
        // END centres it vertically to the right, and any other gravity centres it below. E.g. a
        // 200 px popup over a 100 px anchor gives xOffset -100 + 50 = -50.
        when (gravity) {
            Gravity.TOP -> {
                xOffset = -(popupWindow.width / 2) + anchor.width / 2
                yOffset = -popupWindow.height - margin
            }
            Gravity.END -> {
                xOffset = anchor.width + margin
                yOffset = -(popupWindow.height / 2) + anchor.height / 2
            }
            else -> {
                xOffset = -(popupWindow.width / 2) + anchor.width / 2
                yOffset = anchor.height + margin
            }
        }
        // NO_GRAVITY makes x and y absolute screen coordinates; the parent view defaults to the
        // anchor.
        popupWindow.showAtLocation(rootView ?: anchor, Gravity.NO_GRAVITY, anchorPos[0] + xOffset, anchorPos[1] + yOffset)
    }
}
