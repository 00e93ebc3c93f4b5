/*
 * An event named change_leverage_confirm_failed that stores the SecurityType constant's name under
 * type, together with the error text.
 */
package com.miralio.android.pa.analytics

import com.miralio.android.pa.domain.model.SecurityType

class ChangeLeverageConfirmFailedEvent(
    error: String,
    type: SecurityType
) : Event(
    EVENT_NAME,
    mapOf("type" to type.name, "error" to error)
) {

    companion object {
        private const val EVENT_NAME = "change_leverage_confirm_failed"
    }
}
