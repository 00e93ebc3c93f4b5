/*
 * An event named deleted_all_alert that records the lowercased instrument under norm_symbol and
 * the id of the origin ScreenName.
 */
package com.miralio.android.pa.analytics

import unnamed.ScreenName

class DeletedAllAlertEvent(
    instrument: String,
    origin: ScreenName
) : Event(EVENT_NAME,mapOf("norm_symbol" to instrument.toLowerCase(), "origin" to origin.id)) {
    companion object {
        private const val EVENT_NAME = "deleted_all_alert"
    }
}
