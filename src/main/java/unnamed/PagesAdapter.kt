/*
 * Shows a fixed list of prebuilt views as RecyclerView items, one page per position. Each holder
 * is an empty FrameLayout that fills its parent, and binding moves the page view into it.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

class PagesAdapter(private val pages:List<View>) : RecyclerView.Adapter<PagesAdapter.PageHolder>()  {

    override fun getItemCount() = pages.size

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        holder.container.removeAllViews()
        (pages[position].parent as? ViewGroup)?.removeAllViews()
        holder.container.addView(pages[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): PageHolder {
        val container = FrameLayout(parent.context)
        container.layoutParams = FrameLayout.LayoutParams(-1,-1)
        return PageHolder(container)
    }

    inner class PageHolder(view:ViewGroup):RecyclerView.ViewHolder(view) {
        val container = view
    }

}
