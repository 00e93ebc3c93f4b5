package com.miralio.android.pa.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.miralio.android.pa.receiver.base.NotificationsIntentService

/**
 * Receives the app's own scheduled notifications (action com.miralio.notification.MESSAGING_EVENT,
 * set as alarms by MarketOpenTimeFragment and DeepLinkRouter's notify-me action) and hands each
 * intent, extras and all, to NotificationsIntentService, which builds and shows the notification.
 */
class PushReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        NotificationsIntentService.enqueue(context, intent)
    }
}
