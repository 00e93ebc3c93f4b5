package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R

/**
 * The sticky-header side of a grouped list: consecutive rows of [innerAdapter] with the same group
 * title share one header, inflated from [headerResId] and showing that title in its titleView.
 */
class GroupListAdapter(
    private val innerAdapter: DelegateAdapter<GroupedItem<*>>,
    @LayoutRes private val headerResId: Int = R.layout.list_item_group_header
) : ItemBinder<GroupListAdapter.HeaderViewHolder> {

    /** The position of the group's first row, or -1 (no header) past the end of the list. */
    override fun getHeaderId(position: Int): Long {
        val items = innerAdapter.items
        if (position < 0 || position >= items.size) return -1L
        val title = items[position].getGroup().title
        var first = position
        while (first > 0 && items[first - 1].getGroup().title == title) first--
        return first.toLong()
    }

    override fun createInstrumentHolder(parent: ViewGroup): HeaderViewHolder =
        HeaderViewHolder(LayoutInflater.from(parent.context).inflate(headerResId, parent, false))

    override fun bindInstrumentHolder(holder: HeaderViewHolder, position: Int) {
        val items = innerAdapter.items
        if (position < 0 || position >= items.size) return
        holder.itemView.findViewById<TextView>(R.id.titleView)?.text = items[position].getGroup().title
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
