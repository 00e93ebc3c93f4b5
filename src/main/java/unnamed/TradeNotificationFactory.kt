/*
 * Turns a direction-change push Intent into a PushNotification with title, outlook subtitle,
 * action buttons, summary and an optional big image. It returns null when user prefs are missing,
 * trading pushes are off, the direction-change meta is absent or the "message" extra is not an
 * integer.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import com.miralio.trader.watch.R
import javax.inject.Inject

class TradeNotificationFactory @Inject constructor(private val context: Context, private val userConfigProvider: UserPrefsFactory) : PushIntentParser {

    override fun parse(intent: Intent): PushNotification? {
        userConfigProvider.getUserPrefs()?.let { settings ->
            if (!settings.isTradingPush) return null
            val directionChange = intent.getMeta(DataDirectionChange::class.java)
            val instrument = directionChange?.instrument
            // The message extra carries the direction as a signed integer, and its sign picks the
            // arrow in the subtitle.
            val directionChangeCount = intent.getStringExtra("message")?.toIntOrNull()
            if (directionChange == null || directionChangeCount == null) return null
            val title = "\uD83D\uDD14 $instrument ${context.getString(R.string.notification_direction_change_title)}"
            // A positive count shows the first arrow, and zero or negative shows the second. The
            // time frame picks the outlook label.
            val subtitle = "${context.getString(R.string.notification_direction_change_label_outlook)}: ${context.getString(getDirectionLabelRes(directionChange.timeFrame))} ${if (directionChangeCount > 0) "\u2B06\uFE0F" else "\u2B07\uFE0F"}"
            // Only "Trade" and "Set alert" become buttons. Other action names are dropped, and a
            // null action list leaves buttons null.
            val buttons = directionChange.actions?.mapNotNull {
                when (it) {
                    "Trade" -> {
                        PushNotification.RichNotificationButton(
                                context.getString(R.string.notification_button_trade),
                                NavigationAction.TradeAction(symbol = directionChange.instrument)
                        )
                    }
                    "Set alert" -> {
                        PushNotification.RichNotificationButton(
                                context.getString(R.string.notification_button_set_alert),
                                NavigationAction.SetAlertAction(directionChange.instrument.orEmpty())
                        )
                    }
                    else -> null
                }
            }
            // The summary joins the preference map's title and body with a newline, or is null
            // when that map is null. Tapping the notification opens trading analytics for the
            // entity.
            val notification = PushNotification(
                    pushId = directionChange.pushId.orEmpty(),
                    title = title,
                    body = subtitle,
                    summary = directionChange.ourPreference?.run {
                        "${this["title"]}\n${this["body"]}"
                    },
                    onClickAction = NavigationAction.TradingAnalyticsAction(directionChange.entityId),
                    buttons = buttons)
            // The big image is loaded onto the already built notification only when an image is
            // given.
            directionChange.image?.let {
                notification.loadBigImage(context, it)
            }

            return notification
        }
        return null
    }

    /**
     * Null or any code other than ST or MT falls back to the intraday label.
     */
    @StringRes
    fun getDirectionLabelRes(timeLabel: String?): Int {
        return when (timeLabel) {
            "ST" -> R.string.notification_direction_change_label_short_term
            "MT" -> R.string.notification_direction_change_label_medium_term
            else -> R.string.notification_direction_change_label_intraday
        }
    }
}
