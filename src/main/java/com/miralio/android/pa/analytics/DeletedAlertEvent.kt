/*
 * An event named deleted_alert that records the lowercased instrument as norm_symbol, the boolean
 * flag as the text true or false, and the id of the origin ScreenName.
 */
package com.miralio.android.pa.analytics

import unnamed.ScreenName

class DeletedAlertEvent(
    instrument: String,
    reсurring: Boolean,
    origin: ScreenName
) : Event(
    EVENT_NAME,
    mapOf(
        "norm_symbol" to instrument.toLowerCase(),
        "reсurring" to reсurring.toString().toLowerCase(),
        "origin" to origin.id
    )
) {
    companion object {
        private const val EVENT_NAME = "deleted_alert"
    }
}
