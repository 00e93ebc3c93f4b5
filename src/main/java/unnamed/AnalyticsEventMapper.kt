/*
 * Maps app analytics events to tracking events for a fixed set of account and trade milestones,
 * each stamped with the current UTC time. Any other event name maps to null.
 */
package unnamed

import android.annotation.SuppressLint
import com.miralio.android.pa.analytics.Event
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object AnalyticsEventMapper {

    fun toTrackingEvent(event: Event): AnalyticsEvent? {
        // The timestamp is taken when the event is mapped, not from the event itself, and has
        // second precision with a literal Z suffix.
        @SuppressLint("SimpleDateFormat")
        val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())

        return when (event.name) {
            "pa_created" -> AnalyticsEvent("pa_registered", date)
            "demo_account_created" -> AnalyticsEvent("demo_account_created", date)
            "tr_account_created" -> AnalyticsEvent("real_account_created", date)
            "log_close_response" -> {
                // Any value other than "true", ignoring case, selects the demo branch.
                if (event.attrs["real"].equals("true", true)) {
                    AnalyticsEvent("last_real_trade", date)
                } else {
                    AnalyticsEvent("last_demo_trade", date)
                }
            }
            else -> null
        }
    }

}
