package unnamed

import com.miralio.android.pa.analytics.Event

/**
 * The trading-signals notification filter was switched on or off.
 */
class SignalsFilterChangedEvent(enabled: Boolean) : Event(
    "notification_filter_changed",
    mapOf("filter" to "signals", "enabled" to enabled.toString())
)
