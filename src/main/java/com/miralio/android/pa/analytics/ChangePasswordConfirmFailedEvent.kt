/*
 * An event named change_password_confirm_failed that stores the SecurityType constant's name under
 * type, together with the error text.
 */
package com.miralio.android.pa.analytics

import com.miralio.android.pa.domain.model.SecurityType

class ChangePasswordConfirmFailedEvent(
    error: String,
    type: SecurityType
) : Event(
    EVENT_NAME,
    mapOf("type" to type.name, "error" to error)
) {

    companion object {
        private const val EVENT_NAME = "change_password_confirm_failed"
    }
}
