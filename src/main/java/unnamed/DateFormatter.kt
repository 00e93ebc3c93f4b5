package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Timestamps as analytics payloads carry them (AnalyticsEvent2.JsonSerializer): ISO 8601 in UTC
 * with milliseconds, e.g. "2024-03-05T09:30:00.000Z".
 */
object DateFormatter {

    @JvmStatic
    fun format(date: Date): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(date)
}
