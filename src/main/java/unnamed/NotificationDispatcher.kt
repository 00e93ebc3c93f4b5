/*
 * Chooses a push parser by the project named in the intent's "meta" extra, then parses the intent
 * into a notification.
 */
package unnamed

import android.content.Intent

import com.google.gson.Gson

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NotificationDispatcher @Inject constructor(
	private val gson: Gson,
	private val notificationBuilders: Map<String, @JvmSuppressWildcards PushIntentParser>,
) {

	fun parseNotification(intent: Intent): PushNotification? {
		val project = getProject(intent)
		return notificationBuilders[project]?.parse(intent)
	}


	fun getProject(intent: Intent): Any {
		// An absent meta map or "project" key falls back to "DEFAULT". A project with no
		// registered parser makes parseNotification return null.
		return intent.getMapExtra(gson, "meta")?.get("project") ?: "DEFAULT"
	}
}
