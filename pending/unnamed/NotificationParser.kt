package unnamed

import android.content.Context
import android.content.Intent
import com.miralio.android.pa.domain.model.NewsItem
import com.miralio.trader.watch.R
import javax.inject.Inject

class NotificationParser @Inject constructor(
    private val context: Context,
    private val userConfigProvider: UserPrefsFactory
) : PushIntentParser {

    /**
     * Returns null when prefs are missing, news pushes are off, or the intent has no meta.
     */
    override fun parseNotification(intent: Intent): RichNotification? {
        val userConfig = userConfigProvider.userPrefs ?: return null

        if (!userConfig.newsPush) {
            return null
        }

        val meta = getMeta(intent, NewsItem2::class.java) ?: return null

        val imgUrl = meta.images?.get("M")
        val actions = meta.actions?.mapNotNull { action ->
            when (action) {
                "Set alert" -> {
                    // The inline return leaves parseNotification, so a "Set alert" action without
                    // a pair drops the whole notification.
                    RichNotification.RichNotificationButton(
                        context.getString(R.string.notification_button_set_alert),
                        SetAlertAction(meta.currencyPair ?: return null)
                    )
                }

                "Trade" -> {
                    RichNotification.RichNotificationButton(
                        context.getString(R.string.notification_button_trade),
                        TradeAction(symbol = meta.currencyPair)
                    )
                }

                else -> {
                    // Unknown action names are skipped, not rejected.
                    null
                }
            }
        }

        // Title is an empty string when the meta has no currency pair.
        return RichNotification(
            id = meta.pushId,
            title = meta.currencyPair?.let { InstrumentUtils.toSymbolFormat(it, context) } ?: "",
            message = meta.title,
            action = NewsAction(
                EventMapper.instance.toNewsItem(meta)
            ),
            actions = actions
        ).apply {
            // The big image is loaded only when the meta has an "M" image entry.
            imgUrl?.let { loadBigImage(context, it) }
        }
    }
}
