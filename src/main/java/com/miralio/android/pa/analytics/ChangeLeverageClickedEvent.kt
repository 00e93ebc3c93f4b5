/*
 * Open base for change_leverage_clicked events, which carry only an origin given by the caller.
 */
package com.miralio.android.pa.analytics

open class ChangeLeverageClickedEvent(origin: String) :
    Event(EVENT_NAME, mapOf("origin" to origin)) {

    companion object {
        private const val EVENT_NAME = "change_leverage_clicked"
    }
}
