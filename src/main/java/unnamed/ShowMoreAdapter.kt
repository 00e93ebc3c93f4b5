/*
 * Renders the ShowMoreItem marker in a list as a button that turns into a progress indicator when
 * tapped and then calls onShowMoreClick. Each bind resets the row to button shown and progress
 * hidden, so rebinding the row takes it out of its loading look.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R

class ShowMoreAdapter : BaseListAdapter<List<Any>>() {

    var onShowMoreClick: (() -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_economic_calendar_show_more, parent, false)
        return ShowMoreViewHolder(view)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is ShowMoreItem
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder) {
        holder.itemView.findViewById<TextView>(R.id.showMoreButton).visibility = View.VISIBLE
        holder.itemView.findViewById<View>(R.id.progressView).setVisible(false)
        holder.itemView.findViewById<TextView>(R.id.showMoreButton).setOnClickListener {
            // INVISIBLE rather than GONE keeps the button's space, so the row keeps its size while
            // progress shows.
            holder.itemView.findViewById<TextView>(R.id.showMoreButton).visibility = View.INVISIBLE
            holder.itemView.findViewById<View>(R.id.progressView).setVisible(true)
            onShowMoreClick?.invoke()
        }
    }

    inner class ShowMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Stateless marker: a list places this object where the row should appear, and isForViewType
     * matches it by type.
     */
    object ShowMoreItem

}
