/*
 * Turns an incoming calendar push intent into a PushNotification, or null. It reads the user prefs
 * first, and returns null if they are missing or calendar pushes are off. It then reads the event
 * metadata from the intent, and returns null if that is absent. It maps the metadata to a
 * CalendarEvent for the flag, name and date text.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.text.format.DateUtils
import com.miralio.android.pa.domain.model.CalendarEvent
import com.miralio.trader.watch.R
import java.text.ParseException
import javax.inject.Inject

class CalendarNotificationParser @Inject constructor(private val context: Context, private val userConfigProvider: UserPrefsFactory) : PushIntentParser {

    @Throws(ParseException::class)
    override fun parse(intent: Intent): PushNotification? = userConfigProvider.getUserPrefs()?.run {
        if (isCalendarPush) {
            // The same metadata object supplies the push id, the action list and the click target,
            // so each of them comes from one payload.
            intent.getMeta(CalendarEvent2::class.java)?.let {
                val event: CalendarEvent = EventMapper.toCalendarEvent(it)
                // A null pushId becomes an empty string rather than failing.
                PushNotification(
                    it.pushId.orEmpty(),
                    "${toFlagEmoji(event.country)} ${event.name}",
                    "❗ ${event.date.toRelativeDateFormat()} ${event.date.toTimeFormat()}",
                    buttons =         it.actions?.mapNotNull { action ->
                        when (action) {
                            "Notify me" -> {
                                val title = context.getString(R.string.notification_button_notify_me)

                                // reminder fires 15 minutes before the event
                                PushNotification.RichNotificationButton(title, NavigationAction.NotifyMeAction(event.id, event.date.time - 15 * DateUtils.MINUTE_IN_MILLIS, intent.extras ?: return@mapNotNull null))
                            }
                            else -> null
                        }
                    },
                    onClickAction = NavigationAction.CalendarAction(EventMapper.toCalendarEvent(it))
                )
            }
        } else null
    }
}
