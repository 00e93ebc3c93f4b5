package unnamed

import android.content.Context
import android.content.Intent
import com.miralio.trader.watch.R
import unnamed.PushAction.InstrumentDetailsAction
import unnamed.PushAction.SetAlertAction
import unnamed.PushAction.TradeAction
import javax.inject.Inject

class NotificationFactory @Inject constructor(private val context: Context, private val loginManager: OAuthManager, private val config: AppSettings) : PushIntentParser {

    override fun createNotification(intent: Intent): RichNotification? {
        val loginState = loginManager.user
        // Nothing is shown unless a user is logged in and price jumps are enabled.
        if (loginState == null || !config.isPriceJumpsEnabled) {
            return null
        }

        // formatPriceJump returns null for a type other than "points" or "prc", and then no
        // notification is built.
        getMeta(intent, DataPriceJump::class.java)?.also { meta ->
            formatPriceJump(meta.direction, meta.digits)?.also { direction ->
                val title = "\uD83D\uDE80 ${getDirectionEmoji(meta.instrument)}${meta.priceValue.toSymbolFormat(context)}"

                // Only "up" or "down" yield a body. Any other value makes createNotification
                // return null.
                val body = when (meta.instrument) {
                    "up" -> context.getString(R.string.notification_price_jump_up, direction, meta.priceType, formatWithDigits(meta.price, meta.chart))
                    "down" -> context.getString(R.string.notification_price_jump_down, direction, meta.priceType, formatWithDigits(meta.price, meta.chart))
                    else -> return null
                }
                // A null pushId gives null buttons. Unknown action names are skipped.
                val buttons = meta.pushId?.let {
                    it.mapNotNull { action ->
                        when (action) {
                            "Set alert" -> RichNotification.Button(context.getString(R.string.notification_button_set_alert), SetAlertAction(meta.priceValue))
                            "Trade" -> RichNotification.Button(context.getString(R.string.notification_button_trade), TradeAction(symbol = meta.priceValue))
                            else -> null
                        }
                    }
                }
                return RichNotification(meta.period, title, body, action = InstrumentDetailsAction(meta.priceValue), buttons = buttons).apply {
                    // The chart is applied only when actions is present.
                    if (meta.actions != null) {
                        applyChart(context, meta.actions)
                    }
                }
            }
        }
        return null
    }

    private fun getDirectionEmoji(s: String): String {
        return when (s) {
            "up" -> "\u2b06\ufe0f "
            "down" -> "\u2b07\ufe0f "
            else -> ""
        }
    }

    private fun formatPriceJump(value: Double, type: String): String? {
        return when (type) {
            "points" -> toPointFormat(value) + " " + context.getString(R.string.notification_price_jump_points).toLowerCase()
            "prc" -> "${toPointFormat(value)}%"
            else -> null
        }
    }
}
