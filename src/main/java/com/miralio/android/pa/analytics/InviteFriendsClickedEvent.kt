package com.miralio.android.pa.analytics

/**
 * Open so each place that offers the invite link can be a singleton with its fixed origin.
 */
open class InviteFriendsClickedEvent(origin: String) :
    Event(EVENT_NAME, mapOf("origin" to origin)) {

    companion object {
        private const val EVENT_NAME = "invite_friends_clicked"
    }
}
