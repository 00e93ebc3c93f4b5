/*
 * Describes the screens a user can be sent to as a closed set of actions, each carrying a screen
 * name and an optional Bundle of arguments built from its constructor values. The companion parser
 * turns an incoming Bundle keyed by an "action" string, or a Uri keyed by an "action" query
 * parameter, back into one of these actions. It returns null when the action is not recognised or
 * a required argument is missing.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import com.miralio.android.pa.domain.model.CalendarEvent
import com.miralio.android.pa.domain.model.NewsItem

/**
 * screen is the route name and args holds its arguments; the three object actions leave args null,
 * while each class action builds a fresh Bundle whose keys match the ones fromBundle reads for
 * that screen.
 */
sealed class NavigationAction(val screen: String, val args: Bundle? = null) {
    class OpenAction(val url: String) : NavigationAction("open", Bundle().apply { putString("url", url) })
    /**
     * Both values are optional: putString accepts null, and fromBundle passes on whatever
     * getString returns, so a trade action can be rebuilt with no account or symbol.
     */
    class TradeAction(val account: String? = null, val symbol: String? = null) :
        NavigationAction("trade", Bundle().apply {
            putString("account", account)
            putString("symbol", symbol)
        })

    class DepositAction(val account: String) : NavigationAction("deposit", Bundle().apply { putString("account", account) })
    class MarginCallAction(val account: String) :
        NavigationAction("margin_call", Bundle().apply { putString("account", account) })

    class AccountDetailsAction(val account: String) :
        NavigationAction("account_details", Bundle().apply { putString("account", account) })

    class ViewOrdersAction(val account: String) :
        NavigationAction("view_orders", Bundle().apply { putString("account", account) })

    class InstrumentDetailsAction(val symbol: String) :
        NavigationAction("instrument_details", Bundle().apply { putString("symbol", symbol) })

    class SetAlertAction(val symbol: String) :
        NavigationAction("set_alert", Bundle().apply { putString("symbol", symbol) })

    /**
     * The caller's bundle is nested whole under the "bundle" key rather than merged into these
     * arguments.
     */
    class NotifyMeAction(val id: Int, val date: Long, val bundle: Bundle) : NavigationAction("notify_me", Bundle().apply {
        putInt("id", id)
        putLong("date", date)
        putBundle("bundle", bundle)
    })

    /**
     * putSerializable needs CalendarEvent, and NewsItem below, to be Serializable; the parser gets
     * them back with a safe cast.
     */
    class CalendarAction(val event: CalendarEvent) : NavigationAction("calendar", Bundle().apply { putSerializable("event", event) })

    class NewsAction(val item: NewsItem) : NavigationAction("news", Bundle().apply { putSerializable("item", item) })

    class TradingAnalyticsAction(val id: Int) :
        NavigationAction("trading_analytics", Bundle().apply { putInt("id", id) })

    object ProfileAction : NavigationAction("profile")

    object KycAction : NavigationAction("kyc")

    object TabNewsAction : NavigationAction("tab_news")

    companion object Parser {
        fun fromBundle(bundle: Bundle): NavigationAction? {
            // Each `?: return null` leaves fromBundle itself, not only the branch, so a missing
            // required string, a missing nested bundle or a wrongly typed serializable makes the
            // whole call return null, as does an unknown or absent "action". Ints and longs cannot
            // be null: for "notify_me" a missing id or date reads as 0, while "trading_analytics"
            // uses -1 as its default and treats it as absent, so a stored id of -1 also gives
            // null.
            return when (bundle.getString("action")) {
                "open" -> {
                    OpenAction(bundle.getString("url") ?: return null)
                }
                "trade" -> TradeAction(bundle.getString("account"), bundle.getString("symbol"))
                "deposit" -> DepositAction(bundle.getString("account") ?: return null)
                "margin_call" -> MarginCallAction(bundle.getString("account") ?: return null)
                "account_details" -> AccountDetailsAction(bundle.getString("account") ?: return null)
                "view_orders" -> ViewOrdersAction(bundle.getString("account") ?: return null)
                "instrument_details" -> InstrumentDetailsAction(bundle.getString("symbol") ?: return null)
                "set_alert" -> SetAlertAction(bundle.getString("symbol") ?: return null)
                "notify_me" -> NotifyMeAction(
                    bundle.getInt("id"),
                    bundle.getLong("date"),
                    bundle.getBundle("bundle") ?: return null
                )
                "calendar" -> CalendarAction(bundle.getSerializable("event") as? CalendarEvent ?: return null)
                "news" -> NewsAction(bundle.getSerializable("item") as? NewsItem ?: return null)
                "trading_analytics" -> TradingAnalyticsAction(bundle.getInt("id", -1).takeIf { it != -1 } ?: return null)
                "profile" -> ProfileAction
                "kyc" -> KycAction
                "tab_news" -> TabNewsAction
                else -> null
            }
        }

        // Only "open-terminal" is recognised, and unlike the Bundle path it needs both symbol and
        // account. If either query parameter is missing, the result is null rather than a
        // TradeAction with a null field; ?action=open-terminal&symbol=X&account=Y gives
        // TradeAction("Y", "X").
        fun fromUri(uri: Uri): NavigationAction? {
            return when (uri.getQueryParameter("action")) {
                "open-terminal" -> {
                    val symbol = uri.getQueryParameter("symbol") ?: return null
                    val account = uri.getQueryParameter("account") ?: return null
                    TradeAction(account, symbol)
                }
                else -> null
            }
        }
    }
}
