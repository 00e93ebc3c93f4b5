/*
 * Shows a list of RxOrder rows; updateOrders swaps in a new list and currency, then redraws every
 * row. Each bind fills the static fields and subscribes to the order's floating stream, whose
 * subscription lives in the row view's tag. That subscription is disposed on rebind, on recycle
 * and on detach, and the tag is reset to null. Re-attaching a row whose tag is null binds it
 * again, so live profit resumes.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.terminal.data.getTypeCaption
import com.miralio.trader.watch.R
import java.util.Date
import io.reactivex.disposables.Disposable
import androidx.core.content.ContextCompat

class BrokerOrderAdapter : RecyclerView.Adapter<BrokerOrderAdapter.OrderViewHolder>() {

    private var orders: List<RxOrder> = emptyList()

    /**
     * Shared by every row for the swap and profit captions; it changes only through updateOrders.
     */
    private var currency: String = ""

    override fun getItemCount(): Int {
        return orders.size
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        holder.bind(orders[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        return OrderViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_broker_order, parent, false)
        )
    }

    /**
     * Stops the old order's stream before the view is reused, so late values cannot overwrite
     * another order's profit.
     */
    override fun onViewRecycled(holder: OrderViewHolder) {
        (holder.itemView.tag as? Disposable)?.dispose()
        holder.itemView.tag = null
    }

    fun updateOrders(orders: List<RxOrder>, currency: String) {
        this.orders = orders
        this.currency = currency
        // Rebinds all rows with no diffing, which also resubscribes every visible row's floating
        // stream.
        notifyDataSetChanged()
    }

    inner class OrderViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Detach disposes the subscription; on re-attach a null tag means none is active, so
            // the row binds again at adapterPosition. The NO_POSITION check avoids indexing orders
            // with -1 while the row has no position.
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    val position = adapterPosition
                    if (view.tag == null && position != RecyclerView.NO_POSITION) {
                        bind(orders[position])
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    (view.tag as? Disposable)?.dispose()
                    view.tag = null
                }
            })
        }

        @SuppressLint("SetTextI18n")
        fun bind(item: RxOrder) {

            // The view's tag holds the subscription of the previously bound order.
            val disposable = view.tag as? Disposable
            disposable?.dispose()

            view.findViewById<TextView>(R.id.instrumentView).text =
                item.order.getTypeCaption() + " " + item.order.symbol.toSymbolFormat(itemView.context)
            view.findViewById<TextView>(R.id.volumeView)
                .text = view.context.getString(
                R.string.broker_accounts_view_label_lots,
                toFixedTwoDecimals(item.order.volume)
            )

            view.findViewById<TextView>(R.id.openPriceView).text =
                item.order.openPrice.toQuoteFormat()
            // Hidden only when swap is exactly 0.0; INVISIBLE keeps its space so the layout does
            // not shift.
            view.findViewById<TextView>(R.id.swapView).visibility =
                if (item.order.swap != 0.0) View.VISIBLE else View.INVISIBLE
            view.findViewById<TextView>(R.id.swapView).text = view.context.getString(
                R.string.broker_accounts_view_label_swap,
                item.order.swap.toMoneyFormatWithCurrency(currency)
            )


            // openTime goes to Date as epoch milliseconds, with the current time passed as the
            // second argument.
            view.findViewById<TextView>(R.id.dateView)
                .text = Date(item.order.openTime).toNiceDateFormat(Date())

            // Whatever doOnSubscribe hands over is kept as the view tag. The next bind disposes it if
            // it is a Disposable.
            item.floating
                .doOnSubscribe { view.tag = it }
                .subscribe {
                    // Runs on each value from floating; c_success is passed as the positive colour
                    // and the theme textColor as the negative one.
                    view.findViewById<TextView>(R.id.profitView)
                        .text = it.toColoredChangeText(
                        positiveValueColor = ContextCompat.getColor(view.context, R.color.c_success),
                        negativeValueColor = view.context.getAttrColor(android.R.attr.textColor)
                    )
                    view.findViewById<TextView>(R.id.profitСurrencyView)
                        .text = currency

                }
        }
    }
}
