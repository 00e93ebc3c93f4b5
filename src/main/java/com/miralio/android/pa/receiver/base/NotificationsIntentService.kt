/*
 * Handles notification intents as background work. String extras become a map. If PushValidator
 * accepts the map, then once the SDK is ready, pushes it marks for forwarding are recorded in
 * analytics. Otherwise, in partner builds or for intents flagged local, the dispatcher turns the
 * intent into a notification, which is tracked and shown. Injection happens in onCreate, before
 * any work is handled, because the fields are lateinit. Any exception is logged and not rethrown.
 */
package com.miralio.android.pa.receiver.base

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.miralio.android.pa.analytics.GeneralPushShown
import javax.inject.Inject
import unnamed.AnalyticsTracker2
import unnamed.AppSettings
import unnamed.Logger2
import unnamed.NotificationDispatcher
import unnamed.PushValidator
import unnamed.Sdk
import dagger.android.AndroidInjection
import unnamed.getMeta
import unnamed.show

class NotificationsIntentService : JobIntentService() {

    @Inject
    lateinit var notificationFabric: NotificationDispatcher

    @Inject
    lateinit var config: AppSettings

    override fun onCreate() {
        super.onCreate()
        AndroidInjection.inject(this)
    }

    override fun onHandleWork(intent: Intent) {
        try {
            // Only the string extras are kept
            val map = intent.extras?.let { extras ->
                extras.keySet()?.associateWith { extras[it] as? String }?.filterValues { it != null }?.mapValues { it.value!! }
            }

            if (map != null && PushValidator.isValid(map)) {
                Sdk.whenReady { sdk ->
                    if (sdk.notifications.shouldForward(map)) {
                        forwardPush(map)
                    }
                }
            } else {
                // A missing "local" extra counts as false.
                if (config.isPartnerBuild || intent.getBooleanExtra("local", false)) {
                    // When parsing gives null, nothing is tracked or shown.
                    notificationFabric.parseNotification(intent)?.let { notification ->
                        trackPushShown(intent)
                        notification.show(this)
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.create(this).error(e)
        }
    }

    fun trackPushShown(intent: Intent) {
        // The empty-map fallback makes the meta lookups below give null instead of failing.
        val meta = intent.getMeta(HashMap::class.java) ?: emptyMap<Any?, Any?>()
        // The id is taken from the plain extra first, then the gcm-prefixed extra, then meta.
        val id = intent.getStringExtra("push_id")
            ?: intent.getStringExtra("gcm.notification.push_id")
            ?: meta["push_id"] as? String
        if (id != null) {
            val symbol = intent.getStringExtra("norm_symbol")
                ?: meta["symbol"] as? String
                ?: meta["instrument"] as? String
            // Only these three ids are tracked; for example, "margin_call" with no symbol is sent
            // with an empty symbol.
            if (id in listOf("market_open", "alert_removed", "margin_call")) {
                AnalyticsTracker2.trackEvent(GeneralPushShown(id, symbol ?: ""))
            }
        }
    }

    /**
     * Only an analytics event is recorded here, using "none" when push_id is absent and "" when
     * norm_symbol is absent.
     */
    fun forwardPush(data: Map<String, String>) {
        AnalyticsTracker2.trackEvent(
            GeneralPushShown(
                data["push_id"] ?: "none",
                data["norm_symbol"] ?: "",
            ),
        )
    }

    companion object Launcher {
        fun enqueue(
            context: Context,
            intent: Intent,
        ) {
            // JobIntentService needs the same job id, here 50, for all work queued to one service
            // class.
            JobIntentService.enqueueWork(context, NotificationsIntentService::class.java, 50, intent)
        }
    }
}
