package com.miralio.android.pa.analytics

/**
 * The news push filter was switched on or off.
 */
class NewsFilterChangedEvent(enabled: Boolean) : Event(EVENT_NAME, mapOf("enabled" to enabled.toString())) {
    companion object {
        private const val EVENT_NAME = "news_filter_changed"
    }
}
