/*
 * Turns a news push intent into a PushNotification, or null when user prefs are missing, news
 * pushes are off, the meta can't be read, or a "Set alert" action lacks a pair. Known action
 * labels become buttons, and unknown labels are dropped. The title is the formatted pair, the body
 * is the news title, a tap opens the news item, and an "M"-keyed image is passed to loadBigImage.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.miralio.android.pa.domain.model.NewsItem
import com.miralio.trader.watch.R
import javax.inject.Inject
import unnamed.NavigationAction.*

class NotificationParser @Inject constructor(
    private val context: Context,
    private val userConfigProvider: UserPrefsFactory
) : PushIntentParser {

    override fun parse(intent: Intent): PushNotification? {
        val userConfig = userConfigProvider.getUserPrefs() ?: return null

        if (!userConfig.isNewsPush) {
            return null
        }

        val meta = intent.getMeta(NewsItemDto::class.java) ?: return null

        val imgUrl = meta.images?.get("M")
        val actions = meta.actions?.mapNotNull { action ->
            when (action) {
                "Set alert" -> {
                    // The inline return leaves parse, so a "Set alert" action without
                    // a pair drops the whole notification.
                    PushNotification.RichNotificationButton(
                        context.getString(R.string.notification_button_set_alert),
                        SetAlertAction(meta.currencyPair ?: return null)
                    )
                }

                "Trade" -> {
                    // Trade keeps a null pair rather than dropping the notification.
                    PushNotification.RichNotificationButton(
                        context.getString(R.string.notification_button_trade),
                        TradeAction(symbol = meta.currencyPair)
                    )
                }

                else -> {
                    null
                }
            }
        }

        return PushNotification(
            pushId = meta.pushId.orEmpty(),
            title = meta.currencyPair?.let { InstrumentUtils.toSymbolFormat(it, context) } ?: "",
            body = meta.title,
            onClickAction = NewsAction(
                EventMapper.toNewsItem(meta)
            ),
            buttons = actions
        ).apply {
            imgUrl?.let { loadBigImage(context, it) }
        }
    }
}
