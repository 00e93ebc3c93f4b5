/*
 * Shows pending orders as RecyclerView rows, each with a type and price caption, a volume, a type
 * icon and a close button. updateOrders diffs the new list against the current one by ticket,
 * stores a copy, then dispatches only the changed rows. OrderViewHolder fills each row:
 * priceFormatter and onItemClick are read when a row binds, while onCloseClick is read when its
 * close button is tapped, so set the first two before rows bind.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.terminal.data.getTypeCaption
import com.miralio.android.pa.terminal.data.getTypeDrawable
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.trader.watch.R

class PendingOrdersAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var orders: List<Order> = emptyList()

    var onItemClick: ((Order) -> Unit)? = null
    var onCloseClick: ((Order) -> Unit)? = null
    var priceFormatter: (Double) -> String = { it.toPriceFormat() }

    override fun getItemCount(): Int {
        return orders.size
    }

    /**
     * The diff is computed before the field is replaced because it reads the old list; dispatching
     * after the swap makes getItemCount match the new list.
     */
    fun updateOrders(items: List<Order>) {
        val diffResult = DiffUtil.calculateDiff(OrderDiffCallback(this.orders, items))
        // A copy is kept so later changes to the caller's list can't desync rows from the reported
        // diff.
        this.orders = items.toList()
        diffResult.dispatchUpdatesTo(this@PendingOrdersAdapter)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val order = orders[position]
        (holder as OrderViewHolder).apply {
            bind(order, onItemClick)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val orderView = inflater.inflate(R.layout.list_item_live_pending_order, parent, false)
        return OrderViewHolder(orderView)
    }

    private class OrderDiffCallback(
        val oldList: List<Order>,
        val newList: List<Order>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Rows are keyed by ticket, so an order whose price changes is reported as a changed
            // row, not a removal plus an insertion.
            return oldList[oldItemPosition].ticket == newList[newItemPosition].ticket
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // A matched row is reported as changed, and rebound, when any of its order's fields
            // differs: the row shows the price, volume and type, and its click carries the order.
            return oldList[oldItemPosition] == newList[newItemPosition]
        }
    }

    private class ItemClickListener(val onClick: ((Order) -> Unit)?, val order: Order) : View.OnClickListener {
        override fun onClick(v: View?) {
            onClick?.invoke(order)
        }
    }

    /**
     * Inner so bind can read the adapter's priceFormatter and onCloseClick.
     */
    inner class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(order: Order, onClick: ((Order) -> Unit)?) {

            itemView.findViewById<TextView>(R.id.typeView)
                .text = itemView.context.getString(R.string.live_order_view_label_pending_type, order.getTypeCaption(), priceFormatter(order.price))

            itemView.findViewById<TextView>(R.id.volumeView).text = order.volume.toTradingVolumeFormat()
            itemView.findViewById<ImageView>(R.id.typeIconView).setImageDrawable(order.getTypeDrawable(itemView.context))
            // Each bind sets a new listener, so a recycled row always reports its current order.
            itemView.setOnClickListener(ItemClickListener(onClick, order))
            itemView.findViewById<ImageView>(R.id.closeView).setOnClickListener {
                onCloseClick?.invoke(order)
            }
        }
    }
}
