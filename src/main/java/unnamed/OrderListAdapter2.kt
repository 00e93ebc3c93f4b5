/*
 * Binds live orders into rows whose profit field follows each order's floating stream. New lists
 * are diffed by ticket, and each holder keeps at most one active subscription. That subscription
 * is dropped when the holder is recycled or rebound.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.terminal.data.getTypeCaption
import com.miralio.android.pa.terminal.data.getTypeDrawable
import com.miralio.trader.watch.R
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.list_item_live_order.view.*
import org.apache.commons.math3.util.Precision
import java.math.BigDecimal
import java.util.Collections

class OrderListAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var itemClickHandler: ((RxOrder) -> Unit)? = null
    var closeHandler: ((RxOrder) -> Unit)? = null

    private var items: List<RxOrder> = Collections.emptyList()

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(data: List<RxOrder>) {
        // The diff is computed against the old list before items is swapped. Updates are
        // dispatched afterwards, so the adapter already reports the new counts. The copy shields
        // the adapter from later changes to the caller's list.
        DiffUtil.calculateDiff(OrderDiffCallback(items, data)).also {
            items = ArrayList(data)
            it.dispatchUpdatesTo(this)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as OrderViewHolder).bind(items[position], itemClickHandler)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OrderViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.list_item_live_order, viewGroup, false)
        )
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as OrderViewHolder).disposable?.dispose()
    }

    inner class OrderDiffCallback(
        private val oldItems: List<RxOrder>,
        private val newItems: List<RxOrder>
    ) : DiffUtil.Callback() {
        override fun areItemsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int
        ): Boolean {
            // Rows are matched by order ticket.
            return oldItems[oldItemPosition].order.ticket == newItems[newItemPosition].order.ticket
        }

        override fun getNewListSize() = newItems.size

        override fun getOldListSize() = oldItems.size

        /**
         * Contents always count as equal, so a kept row is never rebound by the diff. Its profit
         * still changes through its own stream.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = true
    }

    inner class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var disposable: Disposable? = null

        fun bind(
            rxOrder: RxOrder,
            handler: ((RxOrder) -> Unit)?
        ) {
            itemView.typeView.text = rxOrder.order.getTypeCaption()
            itemView.volumeView.text = toFixedTwoDecimals(rxOrder.order.volume)
            itemView.profitView.hide()
            itemView.progressProfitView.show()
            // A spinner shows until the first profit value arrives. On subscribe, the holder's
            // previous subscription is disposed and replaced, so a reused row never shows an old
            // order's profit.
            rxOrder.floating
                .map { roundToCents(it) }
                .doOnSubscribe { disposable?.dispose() }
                .doOnSubscribe { disposable = it }
                .subscribe { profit ->
                    itemView.profitView.text = DisplayFormats.formatProfit(profit, itemView.context)
                    itemView.progressProfitView.hide()
                    itemView.profitView.show()
                }
            itemView.typeIconView.setImageDrawable(rxOrder.order.getTypeDrawable(itemView.context))
            itemView.setOnClickListener { handler?.invoke(rxOrder) }
            itemView.closeView.setOnClickListener { closeHandler?.invoke(rxOrder) }
        }

        /**
         * Truncates toward zero, so 12.349 becomes 12.34 and -12.349 becomes -12.34.
         */
        private fun roundToCents(profit: Double): Double = Precision.round(profit, 2, BigDecimal.ROUND_DOWN)

    }
}
