package com.miralio.android.pa.messaging.service

import com.miralio.android.pa.service.NotificationManagerService
import unnamed.AnalyticsTracker
import unnamed.Logger
import unnamed.RegistrationBroadcastReceiver

class DeviceRegistrationReceiver : RegistrationBroadcastReceiver() {
    private val log = Logger.getInstance(this)

    override fun onRegistrationReceived(provider: String, token: String) {
        log.e("device registered: $provider")
        // The token goes to both the notification service and analytics; only the provider name is
        // logged, never the token.
        NotificationManagerService.registerToken(provider, token)
        AnalyticsTracker.instance.setPushToken(token)
    }

    override fun onRegistrationError(throwable: Throwable) {
        log.e("device registration failed ${throwable.message}")
    }

}
