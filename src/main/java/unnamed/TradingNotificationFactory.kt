/*
 * Turns a trading push intent into a PushNotification, or null. It needs user prefs with trading
 * pushes on and TradingEventData metadata. It then picks the title and text by pushId: open_order,
 * or order_close, which is split by entity into take-profit and stop-loss variants.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.miralio.trader.watch.R
import javax.inject.Inject

class TradingNotificationFactory @Inject constructor(
    private val context: Context,
    loginManager: OAuthManager,
    private val userConfig: UserPrefsFactory
) : PushIntentParser {

    override fun parse(intent: Intent): PushNotification? {
        // Missing prefs or disabled trading pushes drop the notification before any metadata is
        // read.
        val userPrefs = userConfig.getUserPrefs() ?: return null
        if (!userPrefs.isTradingPush) return null
        val metadata = intent.getMeta(TradingEventData::class.java)
        metadata?.let {
            // The when result is returned from parse directly, so the trailing return null only
            // covers absent metadata; an unknown pushId or entity also yields null.
            return when {
                metadata.pushId == "open_order" -> {
                    PushNotification(
                        metadata.pushId,
                        context.getString(R.string.notification_trading_open_order_title),
                        context.getString(R.string.notification_trading_open_order_text,
                            metadata.cmd,
                            metadata.order.toString(),
                            DisplayFormats.toFixedTwoDecimals(metadata.volume),
                            InstrumentUtils.toSymbolFormat(metadata.symbol, context),
                            metadata.price ?: return null
                    ))
                }
                metadata.pushId == "order_close" -> {
                    when {
                        metadata.entity == "personal_area_trade_tp" -> {
                            PushNotification(
                                metadata.pushId,
                                context.getString(R.string.notification_trading_tp_title),
                                context.getString(R.string.notification_trading_tp_text,
                                    metadata.order.toString(),
                                    metadata.cmd,
                                    DisplayFormats.toFixedTwoDecimals(metadata.volume),
                                    InstrumentUtils.toSymbolFormat(metadata.symbol, context),
                                    metadata.closePrice ?: return null,
                                    metadata.profit ?: return null,
                                    metadata.currency
                            ))
                        }
                        // Same argument list as take-profit; only the string resources differ.
                        metadata.entity == "personal_area_trade_sl" -> {
                            PushNotification(
                                metadata.pushId,
                                context.getString(R.string.notification_trading_sl_title),
                                context.getString(R.string.notification_trading_sl_text,
                                    metadata.order.toString(),
                                    metadata.cmd,
                                    DisplayFormats.toFixedTwoDecimals(metadata.volume),
                                    InstrumentUtils.toSymbolFormat(metadata.symbol, context),
                                    metadata.closePrice ?: return null,
                                    metadata.profit ?: return null,
                                    metadata.currency
                            ))
                        }
                        else -> null
                    }
                }
                else -> null
            }
        }
        return null
    }
}
