/*
 * Shows pending orders in a RecyclerView, with one inflated row per PendingOrderModel. updateItems
 * diffs the new list against the current one and dispatches only the resulting changes. Binding
 * fills a row's symbol, volume, open price, type caption and icon, and subscribes to the model's
 * quote stream so the current price text keeps updating. Each holder keeps the Disposable of its
 * live quote subscription, which is disposed when the holder is bound to another model or
 * recycled. Row taps and delete taps are reported through the two callback properties.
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
import com.miralio.trader.watch.R
import java.util.Collections
import io.reactivex.disposables.Disposable

class OrderListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced but never mutated by updateItems; it starts empty, so getItemCount is 0 before the
     * first update.
     */
    private var items: List<PendingOrderModel> = Collections.emptyList()

    /**
     * Read when a row is bound, so a new value reaches only rows bound after it is set.
     */
    var onItemClick: ((PendingOrderModel)->Unit)? = null
    /**
     * Read when the delete icon is tapped, so a new value also applies to rows already on screen.
     */
    var onDeleteClick: ((PendingOrderModel)->Unit)? = null

    // Intentionally a no-op.
    fun setOnItemSelected(selection: ((PendingOrderModel)->Unit)?) {
    }

    fun updateItems(items: List<PendingOrderModel>) {
        // The diff must be computed against the old list before items is reassigned, and
        // dispatched after it, so the adapter already reports the new size when the change
        // notifications arrive.
        val diffResult = DiffUtil.calculateDiff(
            OrderDiffCallback(
                this.items,
                items
            )
        )

        // Copied so that later changes to the caller's list can't alter what the adapter shows
        // without a diff.
        this.items = ArrayList(items)
        diffResult.dispatchUpdatesTo(this)
    }

    inner class OrderDiffCallback(
        private val oldItems: List<PendingOrderModel>,
        private val newItems: List<PendingOrderModel>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldItems.size
        override fun getNewListSize(): Int = newItems.size

        /**
         * Rows match when their order values are equal, so a matched row that shifts position is
         * reported as a move rather than a removal plus an insertion.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldItems[oldItemPosition].order == newItems[newItemPosition].order

        /**
         * Every matched row counts as unchanged, so a diff never rebinds it; its price text
         * changes only through the quote subscription set up in bind.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = true
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The cast holds because onCreateViewHolder builds only this holder type.
        val vh = holder as PendingOrderViewHolder
        vh.bind(item, onItemClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PendingOrderViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_pending_order,
                parent,
                false
            )
        )
    }


    override fun getItemCount(): Int = items.size

    inner class PendingOrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The live quote subscription for the model currently shown; it is null until the first
         * bind.
         */
        var disposable: Disposable? = null

        fun bind(model: PendingOrderModel, click: ((PendingOrderModel) -> Unit)?) {
            val context = itemView.context

            itemView.apply {
                findViewById<TextView>(R.id.symbolView).apply {
                    text = InstrumentUtils.toSymbolFormat(model.order.symbol, context)
                }

                findViewById<TextView>(R.id.volumeView).apply {
                    text = DisplayFormats.toFixedTwoDecimals(model.order.volume)
                }

                findViewById<TextView>(R.id.openAtView).apply {
                    text = DisplayFormats.formatWithDigits(model.order.price, model.instrument.digits)
                }

                // Drop the previous quote subscription of a recycled holder before tracking the new one
                model
                    .quote
                    .doOnSubscribe {
                        this@PendingOrderViewHolder.disposable?.dispose()
                    }
                    .doOnSubscribe {
                        this@PendingOrderViewHolder.disposable = it
                    }
                    .subscribe {
                        // Runs for each quote the stream emits and writes the latest price,
                        // formatted with the instrument's digit count, into this row's view.
                        findViewById<TextView>(R.id.currentView).apply {
                            text = DisplayFormats.formatWithDigits(
                                it,
                                model.instrument.digits
                            )
                        }
                    }

                findViewById<TextView>(R.id.typeView).apply {
                    text = model.order.getTypeCaption()
                }

                findViewById<ImageView>(R.id.typeIconView).apply {
                    setImageDrawable(model.order.getTypeDrawable(context))
                }

                // Listeners are replaced on every bind, so a recycled row reports only the model
                // it now shows.
                setOnClickListener {
                    if (click != null) {
                        click(model)
                    }
                }

                findViewById<ImageView>(R.id.deleteOrderView).setOnClickListener {
                    onDeleteClick?.invoke(model)
                }
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Stops quote updates for a row leaving the screen, so the old subscription no longer
        // writes into a view that may be rebound to another order.
        super.onViewRecycled(holder)
        (holder as PendingOrderViewHolder).disposable?.dispose()
    }
}
