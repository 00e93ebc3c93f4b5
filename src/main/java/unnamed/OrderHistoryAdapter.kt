/*
 * Lists history orders in a RecyclerView. updateItems diffs the old list against the new one with
 * DiffUtil and dispatches only the changes. Each OrderViewHolder fills date, symbol, volume,
 * profit and type views and forwards clicks to itemClickListener. Dates are formatted against the
 * moment the adapter was created.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.list_item_history_order.view.*
import java.util.Collections
import java.util.Date
import io.reactivex.disposables.Disposable

class OrderHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Reference point for formatting the order dates
    private val now = Date()

    /**
     * Assigning items directly does not notify the adapter; updateItems does.
     */
    var items: List<Order> = Collections.emptyList()
    var itemClickListener: ((item: Order) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    fun updateItems(items: List<Order>) {
        // The diff is calculated before items is replaced, because the callback reads the old
        // list.
        val diffCallback = OrderDiffCallback(oldItems = this.items, newItems = items)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        // The new list is copied, so later changes to the caller's list don't reach the adapter.
        this.items = ArrayList(items)
        // Updates are dispatched after the assignment, so binds triggered by the dispatch read the
        // new list.
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * The cast holds because onCreateViewHolder only creates OrderViewHolder instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as OrderViewHolder).bind(items[position], itemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OrderViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_history_order, parent, false))
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as OrderViewHolder).subscription?.dispose()
    }

    inner class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var subscription: Disposable? = null

        fun bind(order: Order, listener: ((item: Order) -> Unit)?) {
            with(itemView) {
                // The date is formatted against the fixed now field, not the bind time.
                dateView.text = DisplayFormats.formatDateOrTime(order.openTime, now)
                symbolView.text = InstrumentUtils.toSymbolFormat(order.symbol, context)
                volumeView.text = DisplayFormats.toFixedTwoDecimals(order.volume)
                profitView.text = DisplayFormats.formatProfit(order.profit, context)
                // The listener is captured at bind time. If it is null, a click does nothing.
                setOnClickListener { listener?.invoke(order) }

                // For example, a type that prints as BUY is shown as "Buy".
                typeView.text = order.resolveType().toString().toLowerCase().capitalize()

                when (order.resolveType()) {
                    Order.Type.BUY -> typeIconView.setImageResource(R.drawable.tl_order_type_buy)
                    Order.Type.SELL -> typeIconView.setImageResource(R.drawable.tl_order_type_sell)
                    else -> typeIconView.setImageDrawable(null)
                }
            }
        }
    }

    class OrderDiffCallback(
            private val oldItems: List<Order>,
            private val newItems: List<Order>) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldItems.size

        override fun getNewListSize(): Int = newItems.size

        /**
         * Items match only when the whole Order is equal. An edited order therefore counts as a
         * removal plus an insertion.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                oldItems[oldItemPosition] == newItems[newItemPosition]

        /**
         * Matched items are never treated as changed, so DiffUtil never rebinds them for a content
         * change.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = true
    }
}
