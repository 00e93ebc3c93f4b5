/*
 * RecyclerView delegate that renders TradingAnalytics entries inside a list holding mixed item
 * types. isForViewType claims only positions holding a TradingAnalytics. onCreateViewHolder
 * inflates the forecast row, and onBindViewHolder fills it and wires clicks to onItemClick.
 */
package unnamed

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.domain.model.TradingAnalytics
import com.miralio.android.pa.domain.model.getDirection
import com.miralio.android.pa.domain.model.getOpinion
import com.miralio.trader.watch.R
import java.util.Calendar

class TradingAnalyticsAdapter2 : BaseListAdapter<List<*>>() {
    /**
     * The click listener reads this property when a click happens, so assigning a new lambda also
     * affects rows that are already bound.
     */
    var onItemClick: (TradingAnalytics) -> Unit = {}

    override fun isForViewType(items: List<*>, position: Int): Boolean {
        // Positions holding any other type are left to other delegates.
        return items[position] is TradingAnalytics
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ForecastViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(items: List<*>, position: Int, holder: RecyclerView.ViewHolder) {
        // Both casts depend on this delegate having been chosen for the position through
        // isForViewType.
        val viewHolder = holder as ForecastViewHolder
        val item = items[position] as TradingAnalytics
        viewHolder.bind(item)
        // The listener is set again on every bind, so a recycled row reports its current item
        // rather than the one it showed before.
        viewHolder.itemView.setOnClickListener { onItemClick(item) }
    }

    inner class ForecastViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ) : RecyclerView.ViewHolder(
        inflater.inflate(R.layout.list_item_trading_analytics_forecast, parent, false)
    ) {
        fun bind(model: TradingAnalytics) {
            itemView.findViewById<TextView>(R.id.titleView).text = model.title.capitalize()

            // Shows the age relative to now, such as "5 minutes ago" for a date five minutes back,
            // with minutes as the finest unit.
            itemView.findViewById<TextView>(R.id.timeView).text =
                DateUtils.getRelativeTimeSpanString(model.date.time, Calendar.getInstance().timeInMillis, DateUtils.MINUTE_IN_MILLIS)

            val autoForecastOpinion = model.getOpinion()
            // A null opinion sets empty text, so a recycled row does not keep the previous item's
            // direction.
            itemView.findViewById<TextView>(R.id.directionView).text =
                autoForecastOpinion?.getDirection() ?: ""

            itemView.findViewById<TextView>(R.id.directionTextView).text =
                AnalyticsUiHelper.getDirectionText(model)

            // The opinion is passed as is, even when null, and the helper picks the background.
            itemView.findViewById<LinearLayout>(R.id.directionLayout).background =
                AnalyticsUiHelper.getDirectionBackground(itemView.context, autoForecastOpinion)

        }
    }
}
