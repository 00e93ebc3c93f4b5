/*
 * Shows an adapter's item views in a PopupWindow beside or below an anchor view. setAdapter and
 * setPosition configure the next show. show builds a new container on each call unless the last
 * popup is still showing, and does nothing without an adapter. dismiss closes the most recently
 * shown popup.
 */
package unnamed

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.PopupWindow
import com.miralio.trader.watch.R

class PopupMenuController {
    enum class POPUP_POSITION { RIGHT, BOTTOM }

    private var adapter: ListAdapter? = null
    private var position: POPUP_POSITION = POPUP_POSITION.RIGHT
    private var popupWindow: PopupWindow? = null

    fun dismiss() {
        popupWindow?.dismiss()
    }

    fun setAdapter(adapter: ListAdapter) {
        this.adapter = adapter
    }

    fun setPosition(position: POPUP_POSITION) {
        this.position = position
    }

    fun show(anchor: View) {
        // Prevents stacking a second popup over the visible one.
        if (popupWindow?.isShowing == true) return
        val container = LinearLayout(anchor.context)
        container.orientation = if (position == POPUP_POSITION.RIGHT) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        if (adapter != null) {
            for (i in 0 until adapter!!.count) {
                // Every item gets the anchor's width and height, so three items beside a 48×48
                // anchor make a 144×48 row.
                container.addView(adapter!!.getView(i, null, container), LinearLayout.LayoutParams(anchor.width, anchor.height))
            }
            val popupWindow = PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Together with the background drawable, touches outside the popup dismiss it.
            popupWindow.isOutsideTouchable = true
            popupWindow.setBackgroundDrawable(anchor.context.getDrawable(R.drawable.tl_panel))
            // Pixel density cut to an integer, roughly a 1 dp gap: density 2.75 gives 2 px.
            val offset = anchor.context.resources.displayMetrics.density.toInt()

            val rect = Rect()
            anchor.getGlobalVisibleRect(rect)

            // RIGHT places the popup's left edge just past the anchor's visible right edge,
            // top-aligned; BOTTOM left-aligns it just below the anchor's bottom.
            popupWindow.showAtLocation(anchor, Gravity.LEFT or Gravity.TOP,
                    if (position == POPUP_POSITION.RIGHT) rect.right + offset else rect.left,
                    if (position == POPUP_POSITION.RIGHT) rect.top else rect.bottom + offset)
            this.popupWindow = popupWindow
        }
    }

}
