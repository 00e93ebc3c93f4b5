/*
 * List delegate for the show-more row. It claims positions holding a ShowMoreAdapter.ShowMoreItem,
 * inflates the row layout, and on click swaps the button for a progress bar before calling
 * onShowMore.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R

class ShowMoreDelegate2 : BaseListAdapter<List<*>>() {

    /**
     * Defaults to a no-op, so a click does nothing beyond showing progress until a caller assigns
     * a handler.
     */
    var onShowMore: () -> Unit = EmptyAction

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ShowMoreViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_account_open_order_show_more, parent, false))
    }

    override fun isForViewType(items: List<*>, position: Int): Boolean {
        return items[position] is ShowMoreAdapter.ShowMoreItem
    }

    override fun onBindViewHolder(items: List<*>, position: Int, holder: RecyclerView.ViewHolder) {
        // Each bind resets the row to show the button, so a recycled row that was showing progress
        // becomes clickable again.
        holder.itemView.findViewById<ProgressBar>(R.id.progressView).hide()
        holder.itemView.findViewById<TextView>(R.id.showMoreButton).show()
        holder.itemView.setOnClickListener {
            holder.itemView.findViewById<ProgressBar>(R.id.progressView).show()
            holder.itemView.findViewById<TextView>(R.id.showMoreButton).hide()
            onShowMore()
        }

    }

    inner class ShowMoreViewHolder(view: View) : RecyclerView.ViewHolder(view)


}
