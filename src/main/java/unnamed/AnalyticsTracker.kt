/*
 * Analytics sink contract where only setUserId must be implemented; the language, token, event and
 * property setters default to doing nothing.
 */
package unnamed

import com.miralio.android.pa.analytics.Event

interface AnalyticsTracker {

    fun setUserId(userId: String?)

    fun setLanguage(language: String) {

    }

    fun setToken(token: String) {

    }

    fun trackEvent(event: Event) {

    }

    fun setProperty(property: AnalyticsProperty) {

    }
}
