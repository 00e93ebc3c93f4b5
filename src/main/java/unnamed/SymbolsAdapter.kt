/*
 * Shows a list of SymbolItems as two-line platform rows in a RecyclerView and sends row clicks to
 * one listener. submitItems replaces the whole list and redraws every row. Each bind sets both
 * texts, hides a missing subtitle and attaches a click handler that passes on the row's id.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.Serializable

/**
 * The rows of [ListDialog]: each [SymbolItem]'s title with its subtitle under it (hidden when it
 * has none). A click hands back the item's id.
 */
class SymbolsAdapter : RecyclerView.Adapter<SymbolsAdapter.ViewHolder>() {

    private var items: List<SymbolItem> = emptyList()
    private var onItemClick: (Serializable) -> Unit = {}

    fun submitItems(items: List<SymbolItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (Serializable) -> Unit) {
        onItemClick = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_2, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.subTitle.text = item.subTitle
        // Visibility is set on every bind because a recycled row keeps the previous item's state.
        holder.subTitle.visibility = if (item.subTitle == null) View.GONE else View.VISIBLE
        // The listener field is read at click time, so a listener set after binding still gets
        // clicks.
        holder.itemView.setOnClickListener { onItemClick(item.id) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = checkNotNull(view.findViewById(android.R.id.text1))
        val subTitle: TextView = checkNotNull(view.findViewById(android.R.id.text2))
    }
}
