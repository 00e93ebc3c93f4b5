/*
 * An event named change_password_verify_clicked whose only parameter is the SecurityType
 * constant's name, stored under type.
 */
package com.miralio.android.pa.analytics

import com.miralio.android.pa.domain.model.SecurityType

class ChangePasswordVerifyClickedEvent(type: SecurityType) :
    Event(
        EVENT_NAME,
        mapOf("type" to type.name)
    ) {

    companion object {
        private const val EVENT_NAME = "change_password_verify_clicked"
    }
}
