/*
 * Turns an incoming push Intent that carries PriceExtremesData into a PushNotification about an
 * instrument hitting a price extreme. It returns null when the push should not be shown. The
 * private helpers map the payload's direction and period strings to prefixes and localized labels,
 * and any unrecognised value becomes an empty string.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.miralio.trader.watch.R
import javax.inject.Inject

class PriceAlertNotificationFactory @Inject constructor(
    private val context: Context,
    private val loginManager: OAuthManager,
    private val config: AppSettings
) : PushIntentParser {

    override fun parse(intent: Intent): PushNotification? {
        // Two gates run before the payload is read: with no logged-in user, or with price extremes
        // turned off in AppSettings, the push is rejected even if its payload is valid.
        loginManager.user ?: return null
        if (!config.isPriceExtremesEnabled()) {
            return null
        }

        // A missing or unreadable PriceExtremesData meta also ends in null through the safe call.
        return intent.getMeta(PriceExtremesData::class.java)?.let {
            // The title is the fixed leading symbol, then the direction prefix, then the formatted
            // instrument. An unrecognised direction leaves only the leading symbol before the
            // instrument.
            val title = "\uD83D\uDCA1 ${getDirectionPrefix(it.direction)}${it.instrument.toSymbolFormat(context)}"
            val body = context.getString(
                R.string.notification_price_extremes,
                it.price.toQuoteFormat(),
                getPeriodLabel(it.period),
                getDirectionLabel(it.direction)
            )

            // Tapping the body opens instrument details. Only the exact action strings "Set alert"
            // and "Trade" become buttons, kept in payload order. Other strings are dropped, and a
            // null action list gives null buttons rather than an empty list.
            PushNotification(
                pushId = it.pushId,
                title = title,
                body = body,
                onClickAction = NavigationAction.InstrumentDetailsAction(it.instrument),
                buttons = it.actions?.mapNotNull { action ->
                    when (action) {
                        "Set alert" -> PushNotification.RichNotificationButton(
                            name = context.getString(R.string.notification_button_set_alert),
                            onClickAction = NavigationAction.SetAlertAction(it.instrument)
                        )
                        "Trade" -> PushNotification.RichNotificationButton(
                            name = context.getString(R.string.notification_button_trade),
                            onClickAction = NavigationAction.TradeAction(symbol = it.instrument)
                        )
                        else -> null
                    }
                }
            ).apply {
                // Inside apply the receiver is the new notification and the inner it is the chart,
                // so applyChart runs on the notification only when the payload has a chart.
                it.chart?.also { applyChart(context, it) }
            }
        }
    }

    private fun getDirectionPrefix(direction: String) = when(direction) {
        "max" -> "\uD83D\uDCC8 "
        "min" -> "\uD83D\uDCC9\uFE0F "
        else -> ""
    }

    private fun getDirectionLabel(direction: String) = when(direction) {
        "max" -> context.getString(R.string.notification_price_extremes_max)
        "min" -> context.getString(R.string.notification_price_extremes_min)
        else -> ""
    }

    /**
     * Period strings are matched exactly, so anything else, including other casing, puts an empty
     * label into the body text.
     */
    private fun getPeriodLabel(period: String) = when(period) {
        "week" -> context.getString(R.string.notification_price_extremes_period_week)
        "month" -> context.getString(R.string.notification_price_extremes_period_month)
        "year" -> context.getString(R.string.notification_price_extremes_period_year)
        else -> ""
    }
}
