/*
 * Open base for deposit_clicked events that records the origin ScreenName id and stores the
 * ServerType id as account_type; subclasses can fix the origin.
 */
package com.miralio.android.pa.analytics

import com.miralio.android.pa.domain.model.ServerType
import unnamed.ScreenName

open class DepositClickedEvent(origin: ScreenName, serverType: ServerType) :
    Event(EVENT_NAME, mapOf("origin" to origin.id, "account_type" to serverType.id)) {

    companion object {
        private const val EVENT_NAME = "deposit_clicked"
    }
}
