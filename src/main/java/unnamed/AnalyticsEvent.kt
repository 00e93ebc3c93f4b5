package unnamed

/**
 * An event for the tracking service: its name and parameters (null: none), e.g. the app-open
 * event (AppOpenAnalyticsEvent). AnalyticsEvent(name, date) makes one stamped with a date, the
 * form AnalyticsEventMapper turns the app's own events into.
 */
interface AnalyticsEvent {

    fun getEventName(): String

    fun getParams(): Map<String, Any>?

    companion object {
        operator fun invoke(name: String, date: String): AnalyticsEvent = DatedEvent(name, date)

        private class DatedEvent(private val name: String, private val date: String) : AnalyticsEvent {
            override fun getEventName(): String = name

            override fun getParams(): Map<String, Any> = mapOf("date" to date)

            override fun toString(): String = "AnalyticsEvent(name=$name, date=$date)"
        }
    }
}
