/*
 * Turns a push Intent about an expired price alert into a PushNotification. It returns null when
 * no user is logged in or the intent carries no such metadata. The title is the instrument in
 * symbol format. The body is localized text with the alert type uppercased and the alert and
 * current prices formatted to the alert's digit count.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.miralio.trader.watch.R
import java.util.Locale
import javax.inject.Inject

class PriceAlertNotifier @Inject constructor(
    private val appContext: Context,
    private val loginManager: OAuthManager
) : PushIntentParser {

    override fun parse(intent: Intent): PushNotification? {
        if (loginManager.user == null) {
            return null
        }

        return intent.getMeta(DataExpiredPriceAlert::class.java)?.let { meta ->
            val title = "🎯 " + meta.instrument.orEmpty().toSymbolFormat(appContext)

            val text = "❌ " + appContext.getString(
                R.string.notification_price_alert_expired_text,
                meta.type.orEmpty().uppercase(Locale.getDefault()),
                DisplayFormats.formatWithDigits(meta.price, meta.digit),
                DisplayFormats.formatWithDigits(meta.currentPrice, meta.digit)
            )

            // Only the action labels "Trade" and "Set again" become buttons, and other labels are
            // dropped. A null actions list leaves buttons null.
            val buttons = meta.actions?.mapNotNull { action ->
                when (action) {
                    "Trade" -> PushNotification.RichNotificationButton(
                        name = appContext.getString(R.string.notification_button_trade),
                        onClickAction = NavigationAction.TradeAction(symbol = meta.instrument)
                    )
                    "Set again" -> PushNotification.RichNotificationButton(
                        name = appContext.getString(R.string.notification_button_set_again),
                        onClickAction = NavigationAction.SetAlertAction(meta.instrument.orEmpty())
                    )

                    else -> null
                }
            }

            // Tapping the notification body opens the instrument details. The buttons instead open
            // trading or set the alert again.
            PushNotification(
                pushId = meta.pushId.orEmpty(),
                title = title,
                body = text,
                onClickAction = NavigationAction.InstrumentDetailsAction(meta.instrument.orEmpty()),
                buttons = buttons
            ).apply {
                // The chart is attached only when the metadata includes one.
                meta.chart?.let { c ->
                    applyChart(appContext, c)
                }
            }
        }
    }

}
