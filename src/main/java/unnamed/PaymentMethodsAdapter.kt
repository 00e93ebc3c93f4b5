/*
 * RecyclerView adapter that lists recent payment methods followed by a fixed "add" row. The add
 * row always takes the last position, so an empty list still shows one row. getItemViewType and
 * onBindViewHolder both derive the row kind from position alone. Clicks go to the onMethodClick
 * and onAddClick callbacks, which are read when a click happens, so they can be set after binding.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.list_item_recent_payment_method.view.*

class PaymentMethodsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onMethodClick: ((RecentMethodDetails) -> Unit)? = null

    var onAddClick: (() -> Unit)? = null

    private val items = mutableListOf<RecentMethodDetails>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_ITEM -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_recent_payment_method, parent, false)

                RecentMethodViewHolder(itemView)
            }
            VIEW_ADD -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_payment_method_add, parent, false)

                AddMethodViewHolder(itemView)
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun getItemCount(): Int {
        // Example: two methods give 3 rows, where positions 0 and 1 are methods and position 2 is
        // the add row.
        return items.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < itemCount - 1) {
            VIEW_ITEM
        } else {
            VIEW_ADD
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_ITEM -> {
                (holder as RecentMethodViewHolder).bind(items[position].paymentMethod, items[position].showValues.values.joinToString())
                // The listener uses the position captured at bind time, which is why removeItem
                // also notifies the shifted range so these rows rebind.
                holder.itemView.setOnClickListener { onMethodClick?.invoke(items[position]) }
            }
            VIEW_ADD -> {
                holder.itemView.setOnClickListener { onAddClick?.invoke() }
            }
        }
    }

    fun getItem(position: Int): RecentMethodDetails? {
        // Any position at or past items.size, including the add row, returns null instead of
        // throwing.
        val isAddItem = position >= items.size
        return if (isAddItem) {
            null
        } else {
            items[position]
        }
    }

    fun removeItem(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
        // Example: with 3 methods, removing position 1 leaves itemCount 3, so positions 1 and 2
        // (the last method and the add row) are rebound.
        notifyItemRangeChanged(position, itemCount - position)
    }

    fun setItems(items: List<RecentMethodDetails>) {
        this.items.clear()
        this.items.addAll(items)

        notifyDataSetChanged()
    }

    // Lets callers tell method rows from the add row by holder type, for instance before calling
    // removeItem.
    fun isRecentViewHolder(viewHolder: RecyclerView.ViewHolder): Boolean {
        return viewHolder is RecentMethodViewHolder
    }

    private class RecentMethodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: PaymentMethodModel, methodDetailsDescription: String) {
            itemView.methodNameView.text = item.description
            itemView.methodIconView.setImageResource(item.getLogoRes())
            itemView.methodDetailsView.text = methodDetailsDescription
            itemView.methodDetailsView.setVisible(methodDetailsDescription.isNotEmpty())
        }
    }

    private class AddMethodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private companion object {

        private const val VIEW_ITEM = 0

        private const val VIEW_ADD = 1
    }
}
