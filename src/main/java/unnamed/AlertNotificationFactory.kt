/*
 * Turns an incoming push intent that carries a price-alert payload into a PushNotification. It
 * returns null when no user is logged in or the intent has no payload. The title and body come
 * from the instrument, trend, alert type and price, and recognized action strings become buttons.
 * Each parsed alert is also sent to the alert event stream. When the payload includes a chart, it
 * is rendered into the large image before the notification is returned.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.miralio.trader.watch.R
import unnamed.PushNotification.RichNotificationButton
import javax.inject.Inject

class AlertNotificationFactory @Inject constructor(
    private val context: Context,
    private val loginManager: OAuthManager,
    private val newAlertContext: NewAlertContext
) : PushIntentParser {

    override fun parse(intent: Intent): PushNotification? {
        // Returns null when there is no logged-in user, so no notification is built and no alert
        // event is emitted.
        loginManager.user ?: return null
        val payload = intent.getMeta(DataPriceAlert::class.java)
            ?: return null

        val title = "\uD83C\uDFAF " + payload.instrument.toSymbolFormat(context)
        val typeText = payload.type.toUpperCase()
        val body = arrowFor(payload.trend) +
                context.getString(
                    R.string.notification_price_alert_text,
                    typeText,
                    payload.price.toQuoteFormat()
                )

        // Stays null when the payload has no action list, so the notification has no buttons. An
        // empty list, or one with only unrecognized actions, gives an empty button list instead.
        var buttons: MutableList<RichNotificationButton>? = null

        val actions = payload.actions
        if (actions != null) {
            buttons = mutableListOf()
            for (action in actions) {
                // Matching is exact and case-sensitive. Any other action string is skipped without
                // error.
                when (action) {
                    "Trade" -> {
                        buttons.add(
                            RichNotificationButton(
                                context.getString(R.string.notification_button_trade),
                                NavigationAction.TradeAction(symbol = payload.instrument)
                            )
                        )
                    }
                    "Set again" -> {
                        buttons.add(
                            RichNotificationButton(
                                context.getString(R.string.notification_button_set_again),
                                NavigationAction.SetAlertAction(payload.instrument)
                            )
                        )
                    }
                }
            }
        }

        // tryEmit does not suspend and its result is ignored, so this line never delays or fails
        // the parse.
        newAlertContext.alertEvents.tryEmit(payload.instrument)

        val result = PushNotification(
            pushId = payload.pushId,
            title = title,
            body = body,
            buttons = buttons,
            onClickAction = NavigationAction.InstrumentDetailsAction(payload.instrument)
        )

        // Rendering happens after the notification is built and blocks this call until the bitmap
        // is ready.
        payload.chart?.let {
            result.applyChart(context, it)
        }

        return result
    }

    /**
     * Returns an arrow prefix for "up" or "down". Any other value, including null, adds nothing to
     * the body.
     */
    private fun arrowFor(trend: String?): String {
        return when (trend) {
            "up" -> "⬆️ "
            "down" -> "⬇️ "
            else -> ""
        }
    }
}
