/*
 * Helpers that turn a PushNotification into a shown system notification. Each tap target gets its
 * own PendingIntent that opens EntryActivity with the push id and navigation extras. There is also
 * a lenient parser for the intent's "meta" JSON.
 */
package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.miralio.android.pa.presentation.entry.EntryActivity
import com.google.gson.Gson

import java.util.Random

fun NotificationManagerCompat.createGeneralChannel(): String {
	val id = "GeneralChannel"

	// Notification channels exist only from API 26. On older devices the id is still returned, and
	// NotificationCompat.Builder ignores it.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		createNotificationChannel(NotificationChannel(id, "General", NotificationManager.IMPORTANCE_HIGH))
	}

	return id
}


fun Context.createPendingIntent(requestCode: Int, pushId: String?, action: NavigationAction?): PendingIntent =
	Intent(this, EntryActivity::class.java).also { intent ->
		intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
		intent.putExtra("push_id", pushId)
		action?.let {
			intent.putExtra("action", it.screen)
			it.args?.let(intent::putExtras)
		}
	}.let {
		// FLAG_UPDATE_CURRENT makes a PendingIntent that matches an existing one take the new
		// extras. This is why each tap target needs a distinct request code.
		PendingIntent.getActivity(this, requestCode, it, PendingIntent.FLAG_UPDATE_CURRENT)
	}


fun PushNotification.show(context: Context) {
	// A random id means every call posts a new notification rather than replacing an earlier one.
	val notificationId = Random().nextInt()
	val notificationManager = NotificationManagerCompat.from(context)
	NotificationCompat.Builder(context, notificationManager.createGeneralChannel()).apply {
		setSmallIcon(this@show.iconRes)
		setContentTitle(this@show.title)
		setContentText(this@show.body)
		setAutoCancel(true)

		// Button request codes start one past the content intent's code. With id 100, the content
		// intent uses 100 and two buttons use 101 and 102. Int addition wraps on overflow.
		this@show.buttons?.forEachIndexed { index, button ->
			val action = context.createPendingIntent(notificationId + index + 1, this@show.pushId, button.onClickAction)

			addAction(this@show.iconRes, button.name, action)
		}

		setContentIntent(context.createPendingIntent(notificationId, this@show.pushId, this@show.onClickAction))

		if (this@show.bigImage != null) {
			setLargeIcon(this@show.bigImage)

			setStyle(NotificationCompat.BigPictureStyle().also {
				// The summary is appended after a blank line. A body of "Hi" with summary "More"
				// becomes "Hi\n\nMore", and the body alone is used when there is no summary.
				it.setSummaryText(this@show.summary?.let { summary -> "${this@show.body}\n\n$summary" } ?: this@show.body)
				it.bigPicture(this@show.bigImage)
			})
		} else {

			setStyle(NotificationCompat.BigTextStyle().also {
				it.bigText(this@show.body)
			})
		}

		notificationManager.notify(notificationId, build())
	}

}


fun <T> Intent.getMeta(clazz: Class<T>): T? {
	return try {
		// Any exception, such as malformed JSON, yields null. A missing "meta" extra makes Gson
		// return null as well.
		Gson().fromJson(getStringExtra("meta"), clazz)
	} catch (e: Exception) {
		null
	}
}
