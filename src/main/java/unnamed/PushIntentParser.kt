package unnamed

import android.content.Intent

/**
 * Turns an incoming push intent of one project ("meta.project") into the notification to show,
 * or null when the push shows nothing. NotificationDispatcher picks the parser by project.
 */
interface PushIntentParser {
    fun parse(intent: Intent): PushNotification?
}
