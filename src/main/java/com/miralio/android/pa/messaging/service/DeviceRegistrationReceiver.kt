/*
 * Receives push registration results. On success, the provider's token goes to
 * NotificationManagerService and then to the analytics tracker. On failure, only the error message
 * is logged.
 */
package com.miralio.android.pa.messaging.service

import com.miralio.android.pa.service.NotificationManagerService
import unnamed.AnalyticsTracker2
import unnamed.Logger2
import unnamed.RegistrationBroadcastReceiver

class DeviceRegistrationReceiver : RegistrationBroadcastReceiver() {
    private val log = Logger2.create(this)

    override fun onRegistrationReceived(provider: String, token: String) {
        log.error("device registered: $provider")
        NotificationManagerService.setToken(provider, token)
        AnalyticsTracker2.setPushToken(token)
    }

    override fun onRegistrationError(throwable: Throwable) {
        log.error("device registration failed ${throwable.message}")
    }

}
