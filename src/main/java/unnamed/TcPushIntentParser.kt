/*
 * Turns a push intent into a PushNotification only for users in variant B of the tc_push
 * experiment; everyone else gets null. The shown event is tracked before the extras are checked.
 * It therefore fires even when title, body or push_id is missing and null is returned.
 */
package unnamed

import android.content.Intent
import com.miralio.android.pa.analytics.ExperimentTcPushShown
import javax.inject.Inject

class TcPushIntentParser @Inject constructor(private val experimentManager: ExperimentManager) : PushIntentParser {
    override fun parse(intent: Intent): PushNotification? {
        val variant = experimentManager.resolveGroup(ExperimentManager.TcPushExperiment)
        if (variant != ExperimentManager.Variant.B) {
            return null
        }

        AnalyticsTracker2.trackEvent(ExperimentTcPushShown)

        val title = intent.getStringExtra("title") ?: return null
        val body = intent.getStringExtra("body") ?: return null
        val id = intent.getStringExtra("push_id") ?: return null

        return PushNotification(id, title, body)

    }
}
