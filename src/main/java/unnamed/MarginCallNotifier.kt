/*
 * Turns a margin call push intent into a PushNotification, or returns null when nothing should be
 * shown. The checks run in order: a signed-in user, the app not open in the foreground, a payload
 * that getMeta can read as DataMarginCall, experiment variant B, and no account already held by
 * the AccountEventBus. Only after all of them pass are the title, body and action buttons built
 * from string resources.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.miralio.android.pa.analytics.GeneralPushShown
import com.miralio.android.pa.terminal.TerminalEntryActivity
import com.miralio.trader.watch.R
import javax.inject.Inject

class MarginCallNotifier @Inject constructor(
    private val context: Context,
    private val marginCallContext: AccountEventBus,
    private val backgroundState: BackgroundState,
    private val loginManager: OAuthManager,
    private val experimentManager: ExperimentManager
) : PushIntentParser {

    override fun parse(intent: Intent): PushNotification? {
        //ignore event if user not authorized
        if (loginManager.user == null) return null

        //ignore event if user use app in opened state
        if (TerminalEntryActivity.isOpen() && backgroundState.isForeground) return null

        // When getMeta yields null, the push is dropped.
        val marginCallData = intent.getMeta(DataMarginCall::class.java) ?: return null

        // Outside variant B, the push is only tracked as a GeneralPushShown event with an empty
        // second argument, and no notification is built.
        if (experimentManager.resolveGroup(ExperimentManager.MarginCallExperiment) != ExperimentManager.Variant.B) {
            AnalyticsTracker2.trackEvent(GeneralPushShown(marginCallData.pushId.orEmpty(), ""))
            return null
        }

        // If the bus already has an account, the new account number is handed to it instead of
        // notifying; a null account becomes an empty string.
        if (marginCallContext.hasAccount()) {
            marginCallContext.setAccount(marginCallData.account.orEmpty())
            return null
        }

        val title = "\uD83D\uDEA8 ${context.getString(R.string.notification_margin_call_title)}"
        val body = context.getString(R.string.notification_margin_call_body, "#${marginCallData.account}")

        // Action names match case-insensitively and unknown ones are dropped, so ["DEPOSIT", "x"]
        // gives one deposit button; a null actions list leaves buttons null.
        val buttons = marginCallData.actions?.mapNotNull {
            when (it.toLowerCase()) {
                "view_orders" -> PushNotification.RichNotificationButton(
                        context.getString(R.string.notification_button_view_orders),
                        NavigationAction.ViewOrdersAction(marginCallData.account.orEmpty())
                )
                "deposit" -> PushNotification.RichNotificationButton(
                        context.getString(R.string.notification_button_deposit),
                        NavigationAction.DepositAction(marginCallData.account.orEmpty())
                )
                else -> null
            }
        }

        return PushNotification(
                pushId = marginCallData.pushId.orEmpty(),
                title = title,
                body = body,
                onClickAction = NavigationAction.MarginCallAction(marginCallData.account.orEmpty()),
                buttons = buttons
        )
    }
}
