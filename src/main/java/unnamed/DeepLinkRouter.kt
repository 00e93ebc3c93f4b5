/*
 * Turns incoming deep-link and push intents into navigation that waits for the app's screens to be
 * ready. handleIntent parses the intent into a NavigationAction, and route registers a one-shot
 * handler keyed by the ScreenState type that action needs. The handler runs when a screen later
 * reports that state through dispatch. Only one handler per state type is held, so a newer action
 * replaces a pending one of the same type. Reminder actions are the exception: they schedule an
 * alarm at once instead of waiting.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.analytics.GeneralPushClick
import com.miralio.android.pa.presentation.account.details.AccountActivity
import com.miralio.android.pa.presentation.account.registration.main.NewAccountActivity
import com.miralio.android.pa.presentation.alerts.PriceAlertsActivity
import com.miralio.android.pa.presentation.analytics.details.TradingAnalyticsDetailsActivity
import com.miralio.android.pa.presentation.calendar.details.CalendarDetailsActivity
import com.miralio.android.pa.presentation.instrument.InstrumentDetailsActivity
import com.miralio.android.pa.presentation.kyc.web.KYCWebActivity
import com.miralio.android.pa.presentation.news.details.NewsDetailsActivity
import com.miralio.android.pa.receiver.PushReceiver
import com.miralio.android.pa.terminal.TerminalEntryActivity
import com.miralio.android.pa.terminal.portfolio.PortfolioActivity
import unnamed.NavigationAction.*
import unnamed.ScreenState.*
import com.miralio.android.pa.presentation.main.PrivateAreaActivity
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.reflect.KClass

@Singleton
class DeepLinkRouter @Inject internal constructor(private val context: Context,
                                                  private val profileManager: ProfileManager) {

  private val logger = Logger2.LoggerFactory.create(this)
  /**
   * Resolved on first use. It may be null, in which case the NotifyMeAction branch schedules
   * nothing.
   */
  private val alarmManager by lazy { ContextCompat.getSystemService(context, AlarmManager::class.java) }

  fun handleIntent(intent: Intent) {
    try {
      when {
        // URI data takes priority: an intent carrying both data and extras is treated as a deep
        // link, and its push click is not tracked.
        intent.data != null -> {
          val action = NavigationAction.fromUri(intent.data!!) ?: return
          route(action, ScreenName.DEEP_LINK)
        }
        intent.extras != null -> {
          // Tracked before parsing, so a click is counted even when the bundle maps to no action
          // and the method returns.
          trackPushClick(intent)
          val action = NavigationAction.fromBundle(intent.extras!!) ?: return
          route(action, ScreenName.PUSH)
        }
      }
    } catch (e: Exception) {
      // Only failures raised here are caught; most branches of route just register handlers, so
      // errors inside a handler surface later in dispatch.
      logger.error(e)
    }
  }

  // Handlers waiting for the next screen state of their type; each runs once
  private val eventHandlers = mutableMapOf<KClass<out ScreenState>, (Any) -> Unit>()
  /**
   * Lookup uses the exact runtime class, so a handler registered for ActivityState does not fire
   * for a subclass instance.
   */
  fun dispatch(event: ScreenState) {
    eventHandlers[event::class]?.invoke(event)
    eventHandlers.remove(event::class)
  }

  /**
   * Storing a handler under a class replaces any pending one. The wrapper removes its own entry
   * after running, so a handler that registers another for the same class would have it dropped.
   */
  private fun <T : ScreenState> register(clazz: KClass<T>, handler: (T) -> Unit) {
    eventHandlers[clazz] = { event ->
      (event as? T)?.let { handler(it) }
      eventHandlers.remove(clazz)
    }
  }

  /**
   * Returns Unit? because the NotifyMeAction branch ends in a safe call on alarmManager; every
   * other branch returns register's Unit.
   */
  private fun route(action: NavigationAction, source: ScreenName): Unit? = when (action) {
      is OpenAction -> register(ActivityState::class) {
        context.openInBrowser(action.url)
      }
      is TradingAnalyticsAction -> register(ActivityState::class) {
        TradingAnalyticsDetailsActivity.startNewTask(context, action.id)
      }
      is CalendarAction -> register(ActivityState::class) {
        CalendarDetailsActivity.startFromContext(context, action.event)
      }
      is NewsAction -> register(ActivityState::class) {
        NewsDetailsActivity.startFromContext(context, action.item)
      }
      is TabNewsAction -> register(ActivityState::class) {
        (it.activity as? PrivateAreaActivity)?.selectTab(NewsFragment::class.java)
      }
      is InstrumentDetailsAction -> register(ActivityState::class) {
        InstrumentDetailsActivity.start(context, action.symbol)
      }
      is TradeAction -> register(AccountsState::class) { state ->
        action.symbol?.let {
          // The result is not observed, and nothing is added when there is no profile component.
          TraderApp.profileComponent?.symbolUseCase()?.execute(AddSymbolUseCase.Params(it))?.subscribe()
        }

        // With no accounts at all, the user is sent to account registration instead of the
        // terminal.
        if (state.accounts.isNotEmpty()) {
          val trade = { account: AccountModel ->
            TraderApp.applicationComponent.navigator().openTerminalForAccount(state.activity, account, source)
            Unit
          }

          // An account whose number matches action.account opens its terminal directly; a number
          // not in the list falls through to the picker dialog.
          val account = state.accounts.find { it.number == action.account }
          if (account != null) {
            trade(account)
          } else {
            with(FilteredAccountsDialog.create()) {
              listener = object : FilteredAccountsDialog.AccountPickListener {
                override fun onAccountSelected(account: AccountModel) = trade(account)
              }
              // The cast requires the state's activity to be an AppCompatActivity so its fragment
              // manager can be reached.
              show((state.activity as AppCompatActivity).supportFragmentManager, FilteredAccountsDialog::class.java.simpleName)
            }
          }
        } else {
          NewAccountActivity.launch(state.activity, true)
        }
      }
      ProfileAction -> register(ActivityState::class) {
        (it.activity as? PrivateAreaActivity)?.selectTab(ProfileFragment::class.java)
      }
      is SetAlertAction -> register(ActivityState::class) {
        PriceAlertsActivity.launch(context, action.symbol, source)
      }
      is NotifyMeAction -> {
        // Not tied to any screen state: builds a broadcast to PushReceiver carrying the action's
        // bundle and schedules it right away.
        val alarmIntent = Intent(context, PushReceiver::class.java)
            .apply {
              this.action = "com.miralio.notification.MESSAGING_EVENT"
              putExtras(action.bundle)
            }
        // action.id is the request code, so with FLAG_CANCEL_CURRENT a second reminder with the
        // same id replaces the earlier one.
        val intent = PendingIntent.getBroadcast(context, action.id, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT)
        // RTC_WAKEUP treats action.date as wall-clock milliseconds and wakes the device to deliver
        // it.
        alarmManager?.setExact(AlarmManager.RTC_WAKEUP, action.date, intent)
      }
      is KycAction -> register(ActivityState::class) { state ->
        if (!profileManager.isKycAvailable()) return@register
        // Reached only when the profile manager reports KYC as available; otherwise the handler is
        // used up without effect.
        KYCWebActivity.launch(state.activity,
            origin = source)
      }
      is DepositAction -> register(AccountsState::class) { state ->
        val account = state.accounts.find { it.number == action.account }
        // An unknown account number drops the link silently, and the handler is still removed.
        if (account != null) {
          TraderApp.applicationComponent.navigator().openDeposit(state.activity, account, source)
        }
      }
      is AccountDetailsAction -> register(AccountsState::class) { state ->
        val account = state.accounts.find { it.number == action.account }
        if (account != null) {
          AccountActivity.launch(state.activity, account)
        }
      }
      is ViewOrdersAction -> register(AccountsState::class) { state ->
        state.accounts.find { it.number == action.account }?.let { account ->
          if (!TerminalEntryActivity.isOpen()) {
            // With no terminal open, the account screen opens with its extra flag set instead of
            // going through the terminal.
            AccountActivity.launch(state.activity, account, true)
          } else {
            // Registered before the trade navigation so the LoadingState that the trade navigation produces
            // is not missed. The portfolio then opens on top.
            register(LoadingState::class) {
              PortfolioActivity.start(state.activity)
            }
            TraderApp.applicationComponent.navigator().openTerminalForAccount(state.activity, account, source)
          }
        }
      }
      is MarginCallAction -> register(AccountsState::class) { state ->
        state.accounts.find { it.number == action.account }?.let { account ->
          if (!TerminalEntryActivity.isOpen()) {
            // Margin calls open the same account screen, without that flag, when the terminal is
            // closed.
            AccountActivity.launch(state.activity, account)
          } else {
            TraderApp.applicationComponent.navigator().openTerminalForAccount(state.activity, account, source)
          }
        }
      }
  }


  private fun trackPushClick(intent: Intent) {
    // The push id may arrive either as a plain extra or under the notification-prefixed key.
    val pushId = intent.getStringExtra("push_id") ?: intent.getStringExtra("gcm.notification.push_id")
    // No event is sent without a push id.
    if (pushId != null) {
      // The first non-null of the three keys wins; the symbol and button_id may both stay null.
      val normSymbol = intent.getStringExtra("norm_symbol") ?: intent.getStringExtra("symbol") ?: intent.getStringExtra("instrument")
      val buttonId = intent.getStringExtra("button_id")

      AnalyticsTracker2.trackEvent(GeneralPushClick(pushId, buttonId, normSymbol))
    }
  }
}
