/*
 * Delegate adapter for the "show more" row in a mixed list, claiming every position whose element
 * is Unit. Binding resets the row so the button shows and the progress view is hidden. A click
 * swaps the two and calls onShowMoreClick. The row then stays in its loading state until it is
 * bound again.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.list_item_economic_calendar_show_more.view.*

class ShowMoreAdapter2 : BaseListAdapter<List<Any>>() {

    var onShowMoreClick: (() -> Unit)? = null

    override fun isForViewType(list: List<Any>, position: Int): Boolean {
        // Unit serves as the marker element, so the list holds Unit wherever the show-more row
        // belongs.
        return list[position] is Unit
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_economic_calendar_show_more, parent, false)

        return ShowMoreViewHolder(itemView)
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder) {
        // These resets are needed because a recycled holder may still be in the loading state from
        // an earlier click.
        holder.itemView.showMoreButton.visibility = View.VISIBLE
        holder.itemView.progressView.setVisible(false)
        holder.itemView.showMoreButton.setOnClickListener {
            holder.itemView.showMoreButton.visibility = View.INVISIBLE
            holder.itemView.progressView.setVisible(true)
            onShowMoreClick?.invoke()
        }
    }

    private inner class ShowMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
