/*
 * Shows price alerts in a RecyclerView, one row per PriceAlertModel. setItems replaces the backing
 * list and redraws every row. onCreateViewHolder inflates the row layout, and onBindViewHolder
 * passes the item at each position to its holder. The holder draws executed alerts with their
 * execution time in grey, and pending alerts in Bid or Ask colours with an optional expiry date
 * and a live points value. Each bind clears the holder's disposables, so a recycled row stops
 * taking updates from its previous item.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.domain.model.PriceAlert
import com.miralio.trader.watch.R
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.list_item_price_alert.view.*
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class PriceAlertAdapter : RecyclerView.Adapter<PriceAlertAdapter.PriceAlertViewHolder>() {

    /**
     * Public and mutable, so edits made straight to this list skip notifyDataSetChanged and leave
     * the rows stale.
     */
    @JvmField
    var items: MutableList<PriceAlertModel> = ArrayList()
    override fun getItemCount() = items.size

    /**
     * Returns null for any position at or past the end; for example, position 3 with 3 items gives
     * null.
     */
    fun getItem(position: Int): PriceAlertModel? {
        return if (position < items.size) items[position] else null
    }

    override fun onBindViewHolder(holder: PriceAlertViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceAlertViewHolder {
        return PriceAlertViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_price_alert, parent, false))
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter.
     */
    fun setItems(items: List<PriceAlertModel>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    class PriceAlertViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Holds the subscription to the bound item's points stream until the next bind clears it.
         */
        private val disposables = CompositeDisposable()
        private val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

        fun bind(item: PriceAlertModel) {
            // Clearing first stops the points subscription of the item this recycled holder showed
            // before, which would otherwise keep writing into this row.
            disposables.clear()
            val alert = item.alert

            itemView.repeatView.setVisible(alert.repeat)
            itemView.priceView.text = alert.price.toInstrumentPriceFormat(item.instrument)

            // Both branches set the visibility of executedAtView, pointsView and expirationAt,
            // because a recycled row keeps whatever state earlier binds left.
            if (alert.executed) {
                itemView.executedAtView.setVisible(true)
                itemView.pointsView.setVisible(false)
                itemView.expirationAt.setVisible(false)
                // A null executedAt sets the text to null, which clears any earlier time.
                itemView.executedAtView.text = alert.executedAt?.let {
                    it.toRelativeDateFormat() + "\n" + it.toTimeFormat()
                }
                itemView.priceView.setTextColor(ContextCompat.getColor(itemView.context, R.color.grey_c5c5c5))
                itemView.typeView.setBackgroundResource(R.drawable.bg_alert_executed)
            } else {
                itemView.executedAtView.setVisible(false)
                itemView.pointsView.setVisible(true)
                // The expiry text is set only when a date exists; otherwise the view is hidden, so
                // old text never shows.
                itemView.expirationAt.setVisible(item.alert.expirationAt != null)
                item.alert.expirationAt?.let {
                    itemView.expirationAt.text = itemView.context.getString(R.string.price_alerts_view_text_valid_until, dateFormat.format(it))
                }
                itemView.priceView.setTextColor(ContextCompat.getColor(itemView.context, when (alert.type) {
                    PriceAlert.Type.Bid -> R.color.c_danger
                    PriceAlert.Type.Ask -> R.color.c_interactive
                }))
                itemView.typeView.setBackgroundResource(when (alert.type) {
                    PriceAlert.Type.Bid -> R.drawable.bg_alert_bid
                    PriceAlert.Type.Ask -> R.drawable.bg_alert_ask
                })

                // doOnSubscribe adds the Disposable so the next bind's clear can stop it. Only
                // values above zero get a "+": 12.5 shows "+" before the formatted value and
                // label, while 0 and negative values show no sign.
                item.points
                        .doOnSubscribe { disposables.add(it) }
                        .subscribe {
                            itemView.pointsView.text = ((if (it > 0) "+" else "") +
                                    it.toPointFormat() +
                                    " " + itemView.context.getString(R.string.price_alerts_view_label_points))
                        }
            }

            // Set after both branches, so executed and pending alerts both show their type name.
            itemView.typeView.text = alert.type.getName()
        }
    }
}
