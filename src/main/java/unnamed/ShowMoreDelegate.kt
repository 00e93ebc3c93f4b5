/*
 * Renders the "show more" row of a grouped list, chosen for any item whose element is Unit.
 * Binding resets the row so the button shows and the progress bar is hidden. A tap hides the
 * button (keeping its space), shows the progress bar and notifies showMoreListener. The row stays
 * in that loading state until it is bound again.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R

class ShowMoreDelegate : BaseListAdapter<List<GroupedItem<*>>>() {

    var showMoreListener: (() -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ShowMoreViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.list_item_economic_calendar_show_more, parent, false)
        )

    /**
     * Unit acts as the marker element that sets this row apart from content rows.
     */
    override fun isForViewType(items: List<GroupedItem<*>>, position: Int): Boolean =
        items[position].getElement() is Unit

    override fun onBindViewHolder(
        items: List<GroupedItem<*>>,
        position: Int,
        holder: RecyclerView.ViewHolder
    ) {
        // Both views are reset on every bind because a recycled holder may still show the progress
        // bar from an earlier tap.
        holder.itemView
            .findViewById<TextView>(R.id.showMoreButton)
            .isVisible = true
        holder.itemView.findViewById<ProgressBar>(R.id.progressView).setVisible(false)
        holder.itemView.findViewById<TextView>(R.id.showMoreButton)
            .setOnClickListener {
                holder.itemView.findViewById<TextView>(R.id.showMoreButton)
                    .isInvisible = true
                holder.itemView.findViewById<ProgressBar>(R.id.progressView)
                    .setVisible(true)
                showMoreListener?.invoke()
            }
    }

    inner class ShowMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
