/*
 * Maps each HistoryPeriod to a label resource and a fixed lowercase name, and computes the local
 * epoch-millisecond start of its time window.
 */
package unnamed

import com.miralio.trader.watch.R
import java.util.Calendar

fun HistoryPeriod.getLocalizedNameRes(): Int = when (this) {
    HistoryPeriod.TODAY -> R.string.history_order_list_view_label_today
    HistoryPeriod.WEEK -> R.string.history_order_list_view_label_week
    HistoryPeriod.MONTH -> R.string.history_order_list_view_label_month
}

fun HistoryPeriod.getName(): String = when (this) {
    HistoryPeriod.TODAY -> "today"
    HistoryPeriod.WEEK -> "week"
    HistoryPeriod.MONTH -> "month"
}

/**
 * Starts from local midnight today, then steps back one week or one month; TODAY keeps midnight.
 * For example, WEEK called on a Wednesday afternoon returns the previous Wednesday at 00:00.
 */
fun HistoryPeriod.getStartTime(): Long = Calendar.getInstance().apply {
    set(Calendar.HOUR_OF_DAY, 0)
    clear(Calendar.MINUTE)
    clear(Calendar.SECOND)
    clear(Calendar.MILLISECOND)
    when (this@getStartTime) {
        HistoryPeriod.WEEK -> add(Calendar.WEEK_OF_YEAR, -1)
        HistoryPeriod.MONTH -> add(Calendar.MONTH, -1)
        else -> {}
    }
}.timeInMillis
