/*
 * Renders each DaySchedule as a row that shows a weekday name and its opening hours.
 * onBindViewHolder pairs the item with the one before it, wrapping around to the last item at the
 * start of the list. The row shifts both days' hour ranges by the time zone's offset, clips them
 * to one day and merges the ranges that overlap. The timeZone property is read at bind time, so
 * changing it only affects rows bound afterwards.
 */
package unnamed

import android.util.Range
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.terminal.data.instrument.DaySchedule
import com.miralio.android.pa.terminal.data.instrument.TimeSchedule
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.list_item_schedule.view.*
import java.text.DateFormatSymbols
import java.util.Date
import java.util.TimeZone

class ScheduleAdapter : BaseListAdapter<List<*>>() {
    private val weekDaysSymbols = DateFormatSymbols()
    var timeZone: TimeZone = TimeZone.getDefault()

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ScheduleViewHolder(inflater, parent)
    }

    override fun isForViewType(items: List<*>, position: Int): Boolean {
        return items[position] is DaySchedule
    }

    override fun onBindViewHolder(items: List<*>, position: Int, holder: RecyclerView.ViewHolder) {
        // Position 0 uses the last item as its previous day, so with 7 items row 0 pairs item 6
        // with item 0.
        val prevPosition = if (position - 1 >= 0) position - 1 else items.size - 1
        (holder as ScheduleViewHolder).bind(items[prevPosition] as DaySchedule, items[position] as DaySchedule)
    }

    inner class ScheduleViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.list_item_schedule, parent, false)) {
        fun bind(yesterday: DaySchedule, today: DaySchedule) {
            // today.day is used directly as an index into the DateFormatSymbols weekday array.
            itemView.dayView.text = weekDaysSymbols.weekdays[today.day].capitalize()
            itemView.hoursView.text = buildHourRanges(
                yesterday,
                today,
                timeZone
            ).takeIf { list -> list.isNotEmpty() }
                ?.joinToString(separator = ", ", transform = { "${it.lower} - ${it.upper}" }) ?: "-"
        }

        private fun buildHourRanges(yesterday: DaySchedule, today: DaySchedule, timeZone: TimeZone): List<Range<TimeSchedule>> {
            val dayRange: Range<TimeSchedule> = Range.create(TimeSchedule(0, 0), TimeSchedule(24, 0))
            // The offset is taken at the current instant, so every day is shifted by the same
            // amount. For example, 19800000 ms gives 5 h 30 min, and -12600000 ms gives -3 h and
            // -30 min because the division truncates.
            val dstOffset = timeZone.getOffset(Date().time)
            val dstHours = dstOffset / 3600000
            val dstMinutes = (dstOffset % 3600000) / 60000
            // Yesterday's hours are moved back a day so only the part reaching into today survives the intersection
            val hours = yesterday.hours.map { range ->
                range.shiftRange(dstHours - 24, dstMinutes)
            } + today.hours.map { range ->
                range.shiftRange(dstHours, dstMinutes)
            }
            // Range.intersect throws when the ranges do not overlap, so those ranges become null
            // and are dropped; zero-length results such as 24:00 to 24:00 are removed as well.
            val intersections = hours.map {
                dayRange.intersectOrNull(it)
            }.filterNotNull().filter {
                val lower = it.lower
                val upper = it.upper
                lower != upper
            }
            // Only neighbouring ranges are merged, so the result depends on the input already
            // being ordered by start time.
            return intersections.mergeRanges()
        }

        private fun <T : Comparable<T>> Range<T>.intersectOrNull(range: Range<T>): Range<T>? {
            return try {
                this.intersect(range)
            } catch (ex: Exception) {
                null
            }
        }

        private fun Range<TimeSchedule>.shiftRange(hour: Int, minute: Int): Range<TimeSchedule> = Range.create(
            lower.shift(
                hour,
                minute
            ), upper.shift(hour, minute)
        )

        /**
         * Minutes are floor-wrapped and the carry goes into the hour. For example, 10:20 shifted
         * by (-3, -30) gives -10 minutes, which wraps to 50 with a carry of -1, so the result is
         * 6:50. Hours are not wrapped, so values below 0 or above 24 are left for the day clip to
         * cut off.
         */
        private fun TimeSchedule.shift(hour: Int, minute: Int): TimeSchedule {
            return TimeSchedule(
                this.hour + hour + (this.minute + minute - ((this.minute + minute) % 60 + 60) % 60) / 60,
                ((this.minute + minute) % 60 + 60) % 60
            )
        }

        // Joins consecutive ranges that touch or overlap
        private fun List<Range<TimeSchedule>>.mergeRanges(): List<Range<TimeSchedule>> {
            if (isEmpty()) return this
            val result: MutableList<Range<TimeSchedule>> = mutableListOf()
            var current = first()
            for (it in drop(1)) {
                // When the ranges overlap or touch, extend keeps the span from the smaller start
                // to the larger end.
                if (current.upper >= it.lower && it.upper >= current.lower) {
                    current = current.extend(it)
                } else {
                    result.add(current)
                    current = it
                }
            }
            // The last range that is still open is added here, because the loop only adds a range
            // when a gap follows it.
            result.add(current)
            return result
        }
    }
}
