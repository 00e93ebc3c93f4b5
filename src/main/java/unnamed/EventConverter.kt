package unnamed

import com.miralio.android.pa.analytics.Event

/**
 * Rewrites an analytics event before the trackers get it (e.g. adds an attribute or converts an
 * amount). Returns the event unchanged when it does not apply.
 */
interface EventConverter {
    fun convert(event: Event): Event
}
