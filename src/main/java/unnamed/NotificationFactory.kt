/*
 * Turns a push intent into a price-jump PushNotification, or null. It needs a logged-in user,
 * price jumps enabled, DataPriceJump meta on the intent, a price type of "points" or "prc", and a
 * direction of "up" or "down". The title puts a rocket, an arrow and the symbol together. The body
 * holds the jump text, the period and the price formatted with the meta's digits. Tapping opens
 * the instrument details, and an optional chart is added to the result.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.miralio.trader.watch.R
import unnamed.NavigationAction.InstrumentDetailsAction
import unnamed.NavigationAction.SetAlertAction
import unnamed.NavigationAction.TradeAction
import javax.inject.Inject

class NotificationFactory @Inject constructor(private val context: Context, private val loginManager: OAuthManager, private val config: AppSettings) : PushIntentParser {

    override fun parse(intent: Intent): PushNotification? {
        val loginState = loginManager.user
        if (loginState == null || !config.isPriceJumpsEnabled()) {
            return null
        }

        // If there is no meta, or the price type is unknown, this block does nothing and the final
        // return null applies.
        intent.getMeta(DataPriceJump::class.java)?.also { meta ->
            formatPriceJump(meta.priceValue, meta.priceType)?.also { jumpText ->
                val title = "\uD83D\uDE80 ${getDirectionEmoji(meta.direction.orEmpty())}${meta.instrument.toSymbolFormat(context)}"

                // Only "up" or "down" yield a body. Any other value makes parse
                // return null.
                val body = when (meta.direction) {
                    "up" -> context.getString(R.string.notification_price_jump_up, jumpText, meta.period, formatWithDigits(meta.price, meta.digits))
                    "down" -> context.getString(R.string.notification_price_jump_down, jumpText, meta.period, formatWithDigits(meta.price, meta.digits))
                    else -> return null
                }
                // A null actions list gives null buttons. Unknown action names are skipped.
                val buttons = meta.actions?.let {
                    it.mapNotNull { action ->
                        when (action) {
                            "Set alert" -> PushNotification.RichNotificationButton(context.getString(R.string.notification_button_set_alert), SetAlertAction(meta.instrument))
                            "Trade" -> PushNotification.RichNotificationButton(context.getString(R.string.notification_button_trade), TradeAction(symbol = meta.instrument))
                            else -> null
                        }
                    }
                }
                return PushNotification(meta.pushId, title, body, onClickAction = InstrumentDetailsAction(meta.instrument), buttons = buttons).apply {
                    // The chart is applied only when chart is present.
                    if (meta.chart != null) {
                        applyChart(context, meta.chart!!)
                    }
                }
            }
        }
        return null
    }

    private fun getDirectionEmoji(direction: String): String {
        // Each arrow ends with a space so that it sits apart from the symbol in the title.
        return when (direction) {
            "up" -> "\u2b06\ufe0f "
            "down" -> "\u2b07\ufe0f "
            else -> ""
        }
    }

    private fun formatPriceJump(value: Double, type: String): String? {
        // "points" adds the lowercased localized unit word after a space, "prc" adds a percent
        // sign, and any other type makes the notification null.
        return when (type) {
            "points" -> value.toPointFormat() + " " + context.getString(R.string.notification_price_jump_points).toLowerCase()
            "prc" -> "${value.toPointFormat()}%"
            else -> null
        }
    }
}
