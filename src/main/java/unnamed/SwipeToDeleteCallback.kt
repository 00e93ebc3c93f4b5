/*
 * Swipe-only ItemTouchHelper callback that paints a coloured strip with a delete icon behind a row
 * as it is swiped toward the start edge. onChildDraw computes the exposed strip from dX and the
 * layout direction, then lets the superclass translate the row. The class is abstract because
 * onSwiped is left to subclasses.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.ColorDrawable
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.miralio.trader.watch.R

abstract class SwipeToDeleteCallback(
        context: Context,
        backgroundColor: Int
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.START) {

    /**
     * The !! throws at construction if the drawable cannot be loaded.
     */
    private val deleteIcon = ContextCompat.getDrawable(context, R.drawable.ic_delete_white_24dp)!!
    private val background = ColorDrawable(ContextCompat.getColor(context, backgroundColor))
    private val clearPaint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
    ) {
        val isRtl = ViewCompat.getLayoutDirection(recyclerView) == View.LAYOUT_DIRECTION_RTL
        val itemView = viewHolder.itemView
        val itemHeight = itemView.bottom - itemView.top
        // dX back at 0 with no active touch means the swipe was released and the row has settled.
        val isCanceled = dX == 0f && !isCurrentlyActive
        val clearRectLeft = if (isRtl) 0 else itemView.right + dX.toInt()
        val clearRectRight = if (isRtl) dX.toInt() else itemView.right

        // In that case the strip is cleared with CLEAR mode instead of being painted, so no
        // leftover background stays on the canvas.
        if (isCanceled) {
            c.drawRect(
                    clearRectLeft.toFloat(),
                    itemView.top.toFloat(),
                    clearRectRight.toFloat(),
                    itemView.bottom.toFloat(),
                    clearPaint
            )
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            return
        }

        background.setBounds(clearRectLeft, itemView.top, clearRectRight, itemView.bottom)
        background.draw(c)

        val deleteIconTop = itemView.top + (itemHeight - deleteIcon.intrinsicHeight) / 2
        val deleteIconMargin = (itemHeight - deleteIcon.intrinsicHeight) / 2
        // The icon's side margin equals its vertical margin. For example, with a row of height
        // 120, a 24px icon and right edge 1080, the margin is 48 and the icon spans 1008..1032
        // horizontally in LTR.
        val deleteIconLeft = if (isRtl) deleteIconMargin else itemView.right - deleteIconMargin - deleteIcon.intrinsicWidth
        val deleteIconRight = if (isRtl) deleteIconMargin + deleteIcon.intrinsicWidth else itemView.right - deleteIconMargin
        val deleteIconBottom = deleteIconTop + deleteIcon.intrinsicHeight

        deleteIcon.setBounds(deleteIconLeft, deleteIconTop, deleteIconRight, deleteIconBottom)
        deleteIcon.draw(c)

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    /**
     * Returning false rejects drag moves; the constructor also passes 0 drag directions.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false
}
