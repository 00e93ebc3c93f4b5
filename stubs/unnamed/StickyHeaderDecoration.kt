package unnamed

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Stand-in for the third-party sticky-header RecyclerView decoration (no registry serves it).
 * Leaves room above the first row of each group (rows with one header id), draws the group's
 * header there, keeps the header of the top group pinned to the top of the list and lets the
 * next group's header push it up. Headers come from an [ItemBinder].
 */
class StickyHeaderDecoration<T : RecyclerView.ViewHolder>(private val adapter: ItemBinder<T>) :
    RecyclerView.ItemDecoration() {

    private val headers = HashMap<Long, T>()

    fun invalidateHeaders() {
        headers.clear()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && position < itemCount(parent) && hasHeader(position)) {
            outRect.set(0, getHeader(parent, position).itemView.height, 0, 0)
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        var previousId = RecyclerView.NO_ID
        val count = itemCount(parent)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= count) continue
            val id = adapter.getHeaderId(position)
            if (id < 0 || id == previousId) continue
            // Below the top row only the first row of a group has a header.
            if (i != 0 && !hasHeader(position)) continue
            previousId = id
            val header = getHeader(parent, position).itemView
            val top = headerTop(parent, child, header, position, i == 0)
            c.save()
            c.translate(child.left.toFloat(), top.toFloat())
            header.draw(c)
            c.restore()
        }
    }

    private fun itemCount(parent: RecyclerView): Int = parent.adapter?.itemCount ?: 0

    private fun hasHeader(position: Int): Boolean {
        val id = adapter.getHeaderId(position)
        if (id < 0) return false
        return position == 0 || adapter.getHeaderId(position - 1) != id
    }

    private fun getHeader(parent: RecyclerView, position: Int): T {
        val id = adapter.getHeaderId(position)
        val holder = headers.getOrPut(id) { adapter.createInstrumentHolder(parent) }
        adapter.bindInstrumentHolder(holder, position)
        val view = holder.itemView
        val params = view.layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val childWidth = ViewGroup.getChildMeasureSpec(
            widthSpec, parent.paddingLeft + parent.paddingRight, params.width
        )
        val childHeight = ViewGroup.getChildMeasureSpec(
            heightSpec, parent.paddingTop + parent.paddingBottom, params.height
        )
        view.measure(childWidth, childHeight)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        return holder
    }

    private fun headerTop(parent: RecyclerView, child: View, header: View, position: Int, isTop: Boolean): Int {
        val top = child.y.toInt() - header.height
        if (!isTop) return top
        // The top group's header sticks, unless the next group's header pushes it up.
        val id = adapter.getHeaderId(position)
        val count = itemCount(parent)
        for (i in 1 until parent.childCount) {
            val next = parent.getChildAt(i)
            val nextPosition = parent.getChildAdapterPosition(next)
            if (nextPosition == RecyclerView.NO_POSITION || nextPosition >= count) continue
            val nextId = adapter.getHeaderId(nextPosition)
            if (nextId != id && nextId >= 0) {
                val nextHeaderHeight = getHeader(parent, nextPosition).itemView.height
                val offset = next.y.toInt() - (nextHeaderHeight + header.height)
                if (offset < 0) return offset
                break
            }
        }
        return maxOf(0, top)
    }
}
