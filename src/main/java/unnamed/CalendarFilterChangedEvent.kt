package unnamed

import com.miralio.android.pa.analytics.Event

/**
 * The calendar push filter was switched on or off (like NewsFilterChangedEvent for news).
 */
class CalendarFilterChangedEvent(enabled: Boolean) : Event("calendar_filter_changed", mapOf("enabled" to enabled.toString()))
