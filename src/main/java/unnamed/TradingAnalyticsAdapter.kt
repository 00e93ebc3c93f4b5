/*
 * Binds TradingAnalytics entries from a mixed-type list into RecyclerView rows. isForViewType
 * claims positions that hold a TradingAnalytics, and onBindViewHolder casts both the holder and
 * the item before passing the item to the holder's bind. Row clicks call the replaceable
 * onItemClick callback. bind fills the title, summary, time, instrument and direction views, and
 * tints the direction badge by the sign of the opinion.
 */
package unnamed

import androidx.core.content.ContextCompat
import android.content.res.ColorStateList
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.domain.model.TradingAnalytics
import com.miralio.android.pa.domain.model.direction
import com.miralio.android.pa.domain.model.opinion
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.list_item_trading_analytics.view.*
import java.text.SimpleDateFormat
import java.util.Locale

class TradingAnalyticsAdapter : BaseListAdapter<List<Any?>>() {

    var onItemClick: (TradingAnalytics) -> Unit = {}
    /**
     * Built once per adapter with the device locale and used for dates that are not today,
     * producing text such as "05 Mar 14:30".
     */
    private val dateFormat = SimpleDateFormat("dd MMM HH:mm", Locale.getDefault())

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return TradingAnalyticsViewHolder(inflater, parent)
    }

    override fun isForViewType(items: List<Any?>, position: Int): Boolean
            = items[position] is TradingAnalytics

    override fun onBindViewHolder(items: List<Any?>, position: Int, holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as TradingAnalyticsViewHolder
        val item = items[position] as TradingAnalytics
        viewHolder.bind(item)
        // The listener is reset on every bind, so a recycled row reports the item currently bound
        // to it and not an earlier one.
        viewHolder.itemView.setOnClickListener {
            onItemClick(item)
        }
    }

    private inner class TradingAnalyticsViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
    ) : RecyclerView.ViewHolder(inflater.inflate(
            R.layout.list_item_trading_analytics,
            parent,
            false
    )) {
        fun bind(model: TradingAnalytics) = with(itemView) {
            titleView.text = model.title.capitalize()
            summaryView.text = model.summary

            // A date that falls on today shows only its time through toTimeFormat, while any other
            // day also shows its day and month.
            if (DateUtils.isToday(model.date.time)) {
                timeView.text = model.date.toTimeFormat()
            } else { timeView.text = dateFormat.format(model.date) }

            currencyPairView.text = model.instrument.toSymbolFormat(context)
            val opinion = model.opinion
            // When opinion is null the direction text is set to null, which clears any text left
            // from a recycled row.
            directionView.text = opinion?.let { model.direction }

            directionView.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, when {
                        // Below zero gives the danger colour and above zero the success colour,
                        // while null or exactly zero falls through to grey.
                        opinion != null && opinion < 0 -> R.color.c_danger
                        opinion != null && opinion > 0 -> R.color.c_success
                        else -> R.color.grey_c7c7cc
                    })
            )
        }
    }
}
