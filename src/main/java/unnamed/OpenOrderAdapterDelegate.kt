/*
 * Renders the OrderModel rows of a mixed list by claiming positions that hold an OrderModel,
 * inflating a row layout and binding it through an inner view holder. Binding subscribes to the
 * model's optional amount and market-status streams. Their subscriptions sit in a per-holder
 * CompositeDisposable that is cleared on each rebind, so a recycled row stops receiving updates
 * for its previous order. The close button forwards the bound order to closeListener, which the
 * owner assigns after construction.
 */
package unnamed

import io.reactivex.disposables.CompositeDisposable
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.list_item_account_open_order.view.*
import org.apache.commons.math3.util.Precision
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OpenOrderAdapterDelegate(private val currency: String) : BaseListAdapter<List<*>>() {
    /**
     * Defaults to a no-op, so close clicks do nothing until a listener is assigned.
     */
    var closeListener: (Order) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return OpenOrderViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_account_open_order, parent, false))
    }

    override fun isForViewType(items: List<*>, position: Int): Boolean = items[position] is OrderModel
    override fun onBindViewHolder(items: List<*>, position: Int, viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as OpenOrderViewHolder).bind(items[position] as OrderModel)
    }

    /**
     * Declared inner so binding can read the outer currency and closeListener.
     */
    inner class OpenOrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val fullDatePattern = "dd.MM.yyyy HH:mm:ss"
        private val shortDateFormat = SimpleDateFormat("d MMM HH:mm", Locale.getDefault())

        private val disposables: CompositeDisposable = CompositeDisposable()

        fun bind(model: OrderModel) {
            val order = model.order
            disposables.clear()
            model.amount
                ?.map { roundAmount(it) }
                ?.subscribe { it ->
                    itemView.amountView.text = it.toColoredChangeText(currency,
                            itemView.context.getColorCompat(R.color.c_success),
                            itemView.context.getColorCompat(R.color.grey_8f9297))
                }
                ?.let { disposables.add(it) }

            // Until a status arrives, the close button is disabled and dimmed. An open market or
            // an unknown reopen time re-enables it, and a closed market with a reopen time shows
            // the reopen label. With no status stream at all, the trailing elvis enables the
            // button straight away.
            model.marketStatus
                ?.doOnSubscribe { itemView.closeView.apply { isEnabled = false; alpha = .2f }.let { itemView.marketClosedView.hide() } }
                ?.subscribe { (isOpen, reopenTime) ->
                    if (isOpen || reopenTime == null) {
                        itemView.closeView.apply { isEnabled = true; alpha = 1f }.let { itemView.marketClosedView.hide() }
                    } else {
                        bindMarketOpenTime(reopenTime)
                    }
                }
                ?.let { disposables.add(it) } ?: itemView.closeView.apply { isEnabled = true; alpha = 1f }.let { itemView.marketClosedView.hide() }

            itemView.dateView.text = formatDate(order.openTime)

            itemView.closeView.setOnClickListener { closeListener(order) }

            // Symbol, direction text and colour are written only for regular orders.
            if (order.isRegular()) {
                itemView.typeView.text = InstrumentUtils.formatSymbol(order.symbol, itemView.context)
                itemView.descView.text = when {
                    order.resolveType().isBuyType -> itemView.context.getString(R.string.account_history_view_text_buy, lotFormat.format(order.volume))
                    order.resolveType().isSellType -> itemView.context.getString(R.string.account_history_view_text_sell, lotFormat.format(order.volume))
                    else -> null
                }
                // Any order that is not a buy type gets the danger colour, including one whose
                // description was set to null.
                itemView.descView.setTextColor(itemView.context.getColorCompat(if (order.resolveType().isBuyType) R.color.blue_0376bc else R.color.c_danger))
            }
        }

        private fun bindMarketOpenTime(openTimeInMillis: Long) {
            val delta = Date(openTimeInMillis).millisecondsToNow()
            itemView.closeView.apply { isEnabled = false; alpha = .2f }.let { itemView.marketClosedView.show() }
            // Example: a delta of 5,400,000 ms becomes 5,400 seconds passed to formatDuration. A
            // delta at or above the threshold shows the reopen moment in the short date pattern
            // instead.
            if (delta < 86400000L) { // less than day to open market
                itemView.marketClosedView.text = itemView.context.getString(R.string.account_open_orders_view_label_market_opens_in, (delta / 1000L).toInt().formatDuration())
            } else {
                itemView.marketClosedView.text = itemView.context.getString(R.string.account_open_orders_view_label_market_opens_at, shortDateFormat.format(Date(openTimeInMillis)))
            }
        }

        /**
         * Rounds toward zero at two decimals, so 12.349 becomes 12.34 and -12.349 becomes -12.34.
         */
        private fun roundAmount(value: Double): Double = Precision.round(value, 2, BigDecimal.ROUND_DOWN)
        private fun formatDate(date: Long) = DateFormat.format(fullDatePattern, Date(date))
    }
}
