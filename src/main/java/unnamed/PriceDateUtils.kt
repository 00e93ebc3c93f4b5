package unnamed

import java.util.Calendar
import java.util.TimeZone

/**
 * Day boundaries for price data, in UTC (the candles' time).
 */
object PriceDateUtils {

    /**
     * Today's 00:00 UTC, in epoch milliseconds.
     */
    fun startOfDayMillis(): Long {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }
}
