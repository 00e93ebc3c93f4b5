/*
 * Fills economic calendar rows with an event's flag, currency, name, time and volatility, and
 * reports taps through clickListener. Past events are shown muted. Within a group, a divider
 * separates the last past event from the first upcoming one.
 */
package unnamed

import androidx.core.widget.TextViewCompat
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.domain.model.CalendarEvent
import com.miralio.android.pa.presentation.calendar.VolatilityView
import com.miralio.trader.watch.R
import java.util.Date
import java.util.Locale

class CalendarEventAdapter :
    BaseListAdapter<List<GroupedItem<*>>>() {

    /**
     * The listener is read on each tap, so it can be set after rows are bound; while it is null,
     * taps do nothing.
     */
    var clickListener: ((CalendarEvent) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_item_economic_calendar, parent,
            false)
        return CalendarEventViewHolder(view)
    }

    override fun isForViewType(items: List<GroupedItem<*>>, position: Int):
            Boolean {
        // The cast in onBindViewHolder relies on this check having accepted the row.
        return items[position].getElement() is CalendarEvent
    }

    override fun onBindViewHolder(
        items: List<GroupedItem<*>>,
        position: Int,
        holder: RecyclerView.ViewHolder
    ) {
        val item = items[position].getElement() as CalendarEvent

        val viewHolder = holder as CalendarEventViewHolder

        viewHolder.bind(item)

        // The divider marks the boundary between past and upcoming events within the same group
        val nextItem = if (position < items.size - 1) items[position +
                1].getElement() as? CalendarEvent else null
        // The next row counts only if it is a CalendarEvent with the same group title, so the last
        // row of a group never shows the divider.
        val dividerVisible = if (nextItem != null && items[position].getGroup().title == items[position + 1].getGroup().title) {
            // Example: with rows at 09:00 and 11:00 and the clock at 10:00, the divider goes under
            // the 09:00 row; at 12:00, neither row shows it.
            item.date.time < Date().time && nextItem.date.time >= Date().time
        } else false
        ViewUtils.setVisible(holder.itemView.findViewById(R.id.divider), dividerVisible)
    }

    inner class CalendarEventViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(item: CalendarEvent) {
            itemView.setOnClickListener {
                clickListener?.invoke(item)
            }

            itemView.findViewById<ImageView>(R.id.countryFlagView)!!.loadFlag(
                item.country.lowercase(Locale.getDefault()), item.flag)

            itemView.findViewById<TextView>(R.id.countryView).text =
                item.currency
            itemView.findViewById<TextView>(R.id.titleView).text =
                item.name
            // Both branches set every style, so a recycled row does not keep the previous event's
            // look. Colors are set after setTextAppearance, which can apply its own.
            if (item.date.time < Date().time) {
                TextViewCompat.setTextAppearance(itemView.findViewById(R.id.titleView)!!, R.style.Body)
                itemView.findViewById<TextView>(R.id.titleView).setTextColor(getThemeColor(itemView.context, android.R.attr.textColorSecondary))
                itemView.findViewById<TextView>(R.id.dateView).setTextColor(getThemeColor(itemView.context, android.R.attr.textColorSecondary))
            } else {
                TextViewCompat.setTextAppearance(itemView.findViewById(R.id.titleView)!!, R.style.Body_Medium)
                itemView.findViewById<TextView>(R.id.titleView).setTextColor(getThemeColor(itemView.context, android.R.attr.textColorPrimary))
                itemView.findViewById<TextView>(R.id.dateView).setTextColor(getThemeColor(itemView.context, android.R.attr.textColorSecondary))
            }
            // Today's events show the time, an en dash and a relative time; other days show the
            // time alone.
            itemView.findViewById<TextView>(R.id.dateView).text =
                DisplayFormats.toTimeFormat(item.date).let { time ->
                    if (DateUtils.isToday(item.date.time))
                        "$time – ${DisplayFormats.toRelativeTimeFormat(item.date)}"
                    else time
                }

            itemView.findViewById<VolatilityView>(R.id.volatilityView).setValue(
                item.volatility)
        }
    }
}
