/*
 * Shows price alerts in a RecyclerView, grouped under instrument header rows. setItems replaces
 * the list and rebuilds the ordered symbol list, and getHeaderId turns each row's symbol into a
 * group id. The ItemBinder side creates and binds the InstrumentViewHolder headers, which show
 * live bid/ask quotes. AlertViewHolder fills one alert row and, for alerts not yet executed,
 * subscribes to the alert's points stream. That subscription is disposed on rebind or detach and
 * restored when the view is attached again.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.domain.model.PriceAlert
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.quote.Quote
import com.miralio.trader.watch.R
import java.text.SimpleDateFormat
import java.util.Locale
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class PriceAlertAdapter2 : RecyclerView.Adapter<PriceAlertAdapter2.AlertViewHolder>(), ItemBinder<PriceAlertAdapter2.InstrumentViewHolder> {

    private val items = mutableListOf<PriceAlertModel>()
    /**
     * Holds the distinct symbols in order of first appearance; a symbol's index here is its header
     * id, so setItems must rebuild it whenever the items change.
     */
    private var symbols = listOf<String>()

    /**
     * Price Alert date format separated by dots. eg. 12.01.2018
     */
    private val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

    var onInstrumentClick: (instrument: Instrument) -> Unit = {}
    var onItemClick: (item: PriceAlertModel) -> Unit = {}

    // Items of the same instrument share a header id: the index of their symbol
    override fun getHeaderId(position: Int): Long {
        val item = getItem(position)
        // Example: item symbols A, B, A give symbols [A, B] and header ids 0, 1, 0; a position
        // with no item falls back to 0.
        return item?.instrument?.symbol?.let {
            symbols.indexOf(it).toLong()
        } ?: 0L
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun getItem(position: Int): PriceAlertModel? {
        // Positions at or past the end return null rather than throwing, while negative positions
        // still throw from the list access.
        return if (position < items.size) {
            items[position]
        } else {
            null
        }
    }

    override fun bindInstrumentHolder(holder: InstrumentViewHolder, position: Int) {
        // Positions without an item leave the header unbound.
        getItem(position)?.let { holder.bind(it.instrument, it.quote) }
    }

    override fun onBindViewHolder(holder: AlertViewHolder, position: Int) {
        // The divider is shown only on the last row of a group that another group follows.
        // Example: header ids 0, 0, 1 show it on position 1 only, and the final row never gets
        // one.
        holder.bind(items[position], position + 1 < itemCount && getHeaderId(position) != getHeaderId(position + 1))
    }

    override fun createInstrumentHolder(parent: ViewGroup): InstrumentViewHolder {
        return InstrumentViewHolder(parent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertViewHolder {
        return AlertViewHolder(parent)
    }

    fun setItems(items: List<PriceAlertModel>) {
        this.items.clear()
        this.items.addAll(items)
        // distinct keeps the first-occurrence order, which fixes the numbering used by
        // getHeaderId.
        symbols = items.map { it.instrument.symbol }.distinct()
        notifyDataSetChanged()
    }

    inner class AlertViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.list_item_price_alert, parent, false)) {

        /**
         * Subscription to the bound item's points stream, or null before the first subscription.
         */
        private var disposable: Disposable? = null
        /**
         * Kept so the attach listener can subscribe again after the view comes back on screen.
         */
        private var boundItem: PriceAlertModel? = null

        init {
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // Subscribes again only for a pending alert with no live subscription; the
                    // check is true when the disposable is null or already disposed.
                    boundItem?.takeIf { !it.alert.executed && disposable?.isDisposed != false }
                            ?.let { subscribePoints(it) }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    // Off-screen rows stop receiving points updates until they are attached again.
                    disposable?.dispose()
                }
            })
        }

        private fun subscribePoints(item: PriceAlertModel) {
            // Positive values get a leading plus sign; zero and negative values are shown without
            // an added sign.
            disposable = item.points.subscribe { points ->
                itemView.findViewById<TextView>(R.id.pointsView).text =
                        "${if (points > 0) "+" else ""}${DisplayFormats.toPointFormat(points)} ${itemView.context.getString(R.string.price_alerts_view_label_points)}"
            }
        }

        fun bind(item: PriceAlertModel, showDivider: Boolean) {
            // Drops the previous item's stream so a recycled view is not updated by an alert it no
            // longer shows.
            disposable?.dispose()
            boundItem = item

            val alert = item.alert

            itemView.findViewById<ImageView>(R.id.repeatView).visible(alert.repeat)

            val priceView = itemView.findViewById<TextView>(R.id.priceView)
            priceView.text = DisplayFormats.toInstrumentPriceFormat(alert.price, item.instrument)

            // Executed alerts show their execution time, hide points and expiry, grey out the
            // price and start no points subscription.
            if (alert.executed) {
                itemView.findViewById<TextView>(R.id.executedAtView).visible(true)
                itemView.findViewById<TextView>(R.id.pointsView).visible(false)
                itemView.findViewById<TextView>(R.id.expirationAt).visible(false)

                // A null executedAt leaves the view with null text.
                itemView.findViewById<TextView>(R.id.executedAtView).text = alert.executedAt?.run {
                    "${DisplayFormats.toRelativeDateFormat(this)}\n${DisplayFormats.toTimeFormat(this)}"
                }
                priceView.setTextColor(ContextCompat.getColor(itemView.context, R.color.grey_c5c5c5))

                itemView.findViewById<TextView>(R.id.typeView)
                        .setBackgroundResource(R.drawable.bg_alert_executed)
            } else {
                itemView.findViewById<TextView>(R.id.executedAtView).visible(false)
                itemView.findViewById<TextView>(R.id.pointsView).visible(true)
                // The expiry line is visible only when a date exists, and its text is written only
                // in that case.
                itemView.findViewById<TextView>(R.id.expirationAt).visible(alert.expirationAt != null)

                alert.expirationAt?.let {
                    itemView.findViewById<TextView>(R.id.expirationAt).text =
                            itemView.context.getString(R.string.price_alerts_view_text_valid_until, dateFormat.format(it))
                }

                // Ask and Bid are the only types handled, so each pending row gets one of these
                // two colors.
                priceView.setTextColor(ContextCompat.getColor(itemView.context,
                        when (alert.type) {
                            PriceAlert.Type.Ask -> R.color.c_interactive
                            PriceAlert.Type.Bid -> R.color.c_danger
                        }
                ))

                itemView.findViewById<TextView>(R.id.typeView)
                        .setBackgroundResource(
                                when (alert.type) {
                                    PriceAlert.Type.Ask -> R.drawable.bg_alert_ask
                                    PriceAlert.Type.Bid -> R.drawable.bg_alert_bid
                                }
                        )

                subscribePoints(item)
            }

            // The type label, divider and click listener are set for both executed and pending
            // alerts.
            itemView.findViewById<View>(R.id.dividerView).visible(showDivider)
            itemView.findViewById<TextView>(R.id.typeView).text = alert.type.getName()
            itemView.setOnClickListener {
                // The listener is replaced on every bind, so a click reports the item currently
                // bound.
                onItemClick.invoke(item)
            }
        }
    }

    inner class InstrumentViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.list_item_price_alert_group, parent, false)) {

        private var disposable: Disposable? = null

        fun bind(instrument: Instrument, quote: Observable<Quote>) {
            // Ends the quote subscription of whatever instrument this header showed before.
            disposable?.dispose()

            itemView.findViewById<TextView>(R.id.symbolView).text = instrument.symbol.toSymbolFormat(itemView.context)
            disposable = quote.subscribe {
                // Writes bid and ask as HTML in two font colors, separated by a slash, each
                // rounded to the instrument's digits.
                itemView.findViewById<TextView>(R.id.quotesView).setHtmlText(
                    "<font color='#d84027'>" + DisplayFormats.formatWithDigits(it.bid, instrument.digits) +
                            "</font>/<font color='#0376bc'>" + DisplayFormats.formatWithDigits(it.ask, instrument.digits) + "</font>")
            }

            // A header click reports its instrument through onInstrumentClick.
            itemView.setOnClickListener { onInstrumentClick(instrument) }
        }
    }
}
