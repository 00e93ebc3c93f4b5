/*
 * Central navigation service that turns screen requests from across the app into activity
 * launches, mostly by forwarding arguments to each target activity's static starter. Some routes
 * first report analytics events through AnalyticsTracker2, always before the launch. A few routes
 * pick a destination at call time from the account's type or platform, the profile's country,
 * AppSettings lists or the stored user prefs. The MetaTrader routes build deep-link intents and
 * record the chosen direction in TerminalDirectionTracker only after the external app has opened.
 * The class keeps no mutable state of its own, so every decision reflects the injected
 * collaborators at the moment of the call.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.analytics.DemoWelcomeScreenEvent
import com.miralio.android.pa.analytics.DepositClickedEvent
import com.miralio.android.pa.analytics.DepositScreenEvent
import com.miralio.android.pa.analytics.InstrumentDetailsScreenEvent
import com.miralio.android.pa.analytics.OpportunityScreenEvent
import com.miralio.android.pa.analytics.RegDepositScreenEvent
import com.miralio.android.pa.analytics.SupportScreenEvent
import com.miralio.android.pa.analytics.TerminalStart
import com.miralio.android.pa.analytics.WithdrawalClickedEvent
import com.miralio.android.pa.analytics.WithdrawalScreenEvent
import com.miralio.android.pa.domain.interactor.model.reminder.Reminder
import com.miralio.android.pa.domain.model.CalendarEvent
import com.miralio.android.pa.domain.model.ExpertAdvice
import com.miralio.android.pa.domain.model.NewsItem
import com.miralio.android.pa.domain.model.Period
import com.miralio.android.pa.domain.model.Platform
import com.miralio.android.pa.domain.model.PremierProgress
import com.miralio.android.pa.domain.model.UserCredential
import com.miralio.android.pa.presentation.account.details.AccountActivity
import com.miralio.android.pa.presentation.account.registration.created.CreateAccountResultActivity
import com.miralio.android.pa.presentation.account.registration.main.NewAccountActivity
import com.miralio.android.pa.presentation.account.settings.AccountSettingsWebActivity
import com.miralio.android.pa.presentation.advice.details.AdviceDetailsActivity
import com.miralio.android.pa.presentation.alerts.PriceAlertsActivity
import com.miralio.android.pa.presentation.alerts.alert.NewPriceAlertActivity
import com.miralio.android.pa.presentation.alerts.list.PriceAlertListActivity
import com.miralio.android.pa.presentation.analytics.details.TradingAnalyticsDetailsActivity
import com.miralio.android.pa.presentation.analytics.watchlist.picker.WatchListInstrumentsActivity
import com.miralio.android.pa.presentation.analytics.watchlist.settings.WatchListSettingsActivity
import com.miralio.android.pa.presentation.auth.signup.SignUpActivity
import com.miralio.android.pa.presentation.calculator.CalculatorActivity
import com.miralio.android.pa.presentation.calendar.details.CalendarDetailsActivity
import com.miralio.android.pa.presentation.entry.EntryActivity
import com.miralio.android.pa.presentation.instrument.InstrumentDetailsActivity
import com.miralio.android.pa.presentation.instrument.schedule.InstrumentScheduleActivity
import com.miralio.android.pa.presentation.main.PrivateAreaActivity
import com.miralio.android.pa.presentation.news.details.NewsDetailsActivity
import com.miralio.android.pa.presentation.onboarding.AskTutorialActivity
import com.miralio.android.pa.presentation.onboarding.OnboardingActivity
import com.miralio.android.pa.presentation.opportunity.OpportunityActivity
import com.miralio.android.pa.presentation.payment.crypto.CryptoDepositActivity
import com.miralio.android.pa.presentation.payment.demo.payment.DemoPaymentActivity
import com.miralio.android.pa.presentation.payment.demo.result.DemoInvoiceActivity
import com.miralio.android.pa.presentation.payment.main.PaymentActivity
import com.miralio.android.pa.presentation.payment.pdf.PdfInvoiceActivity
import com.miralio.android.pa.presentation.payment.qrcode.QrCodeInvoiceActivity
import com.miralio.android.pa.presentation.payment.result.InvoiceActivity
import com.miralio.android.pa.presentation.payment.wl.PaymentWebActivity
import com.miralio.android.pa.presentation.premier.PremierDetailsActivity
import com.miralio.android.pa.presentation.reminder.ReminderActivity
import com.miralio.android.pa.presentation.security.CheckCodeActivity
import com.miralio.android.pa.presentation.security.FingerprintActivity
import com.miralio.android.pa.presentation.security.SetCodeActivity
import com.miralio.android.pa.presentation.settings.SettingsActivity
import com.miralio.android.pa.presentation.support.SalesForceChatActivity
import com.miralio.android.pa.presentation.support.ZopimChatActivity
import com.miralio.android.pa.presentation.trade.TradeActivity
import com.miralio.android.pa.presentation.transfer.TransferActivity
import com.miralio.android.pa.presentation.web.WebViewActivity
import com.miralio.android.pa.presentation.welcome.main.WelcomeActivity
import com.miralio.android.pa.presentation.welcome.start.StartDemoTradingActivity
import com.miralio.android.pa.terminal.TerminalEntryActivity
import com.miralio.android.pa.terminal.layer.LayerActivity
import com.miralio.android.pa.terminal.spec.InstrumentSpecActivity
import com.miralio.trader.watch.R

import javax.inject.Inject
import javax.inject.Singleton

/**
 * One shared instance per injector; because every field is a read-only collaborator and each
 * branch reads them afresh, callers never see stale routing decisions cached here.
 */
@Singleton
class Navigator @Inject constructor(
    private val profileManager: ProfileManager,
    private val loginManager: OAuthManager,
    private val appConfig: AppSettings,
    private val terminalDirectionTracker: TerminalDirectionTracker,
    private val userConfigBuilder: UserPrefsFactory
) {

    /**
     * The defaults (not partial, transition id 0, no shared view) are passed through unchanged, so
     * callers without a shared-element transition can omit the last three arguments.
     */
    fun openAccountDetails(activity: Activity, account: AccountModel, partial: Boolean = false, transitionId: Int = 0, view: View? = null) {
        AccountActivity.launch(activity, account, partial, transitionId, view)
    }

    fun openAccountSettings(activity: Activity, origin: ScreenName) {
        // Every account-settings launch from here asks for the security type to be shown; the
        // origin is forwarded for the target screen's own use.
        AccountSettingsWebActivity.start(activity, showSecurityType = true, origin = origin)
    }

    fun openAdviceDetails(activity: Activity, item: ExpertAdvice) {
        AdviceDetailsActivity.launch(activity, item)
    }

    fun openAskTutorial(activity: Activity) {
        AskTutorialActivity.start(activity)
    }

    /**
     * Opens the calculator in its non-terminal mode; a null instrument name is forwarded as is,
     * leaving the initial symbol to the calculator.
     */
    fun openCalculator(activity: Activity, instrumentName: String? = null) {
        CalculatorActivity.start(activity, terminal = false, activeSymbol = instrumentName)
    }

    fun openCalculatorForSymbol(activity: Activity, symbol: String?) {
        // Same screen as openCalculator but with the terminal flag set, for callers inside the
        // trading terminal.
        CalculatorActivity.start(activity, terminal = true, activeSymbol = symbol)
    }

    fun openCalendarDetails(activity: Activity, event: CalendarEvent, info: String?) {
        CalendarDetailsActivity.startFromActivity(activity, event, info)
    }

    fun openCheckCode(activity: Activity) {
        CheckCodeActivity.launch(activity)
    }

    fun openCryptoDeposit(activity: Activity) {
        CryptoDepositActivity.launch(activity)
    }

    fun openCreateAccountResult(activity: Activity, account: AccountModel) {
        // Only the account number reaches the result screen, not the whole AccountModel.
        CreateAccountResultActivity.start(activity, account.number)
    }

    /**
     * Both analytics events are tracked before any branch, so a deposit click is counted even for
     * demo accounts. Routing: a real account whose profile country is non-null and listed by
     * isWebPaymentCountry goes to the web payment flow; a real account with any other country,
     * including null, gets the native PaymentActivity; a non-real (demo) account always gets
     * DemoPaymentActivity. openWithdrawal follows the same three-way split.
     */
    fun openDeposit(activity: Activity, account: AccountModel, origin: ScreenName) {
        AnalyticsTracker2.trackEvent(DepositClickedEvent(origin, account.serverType))
        AnalyticsTracker2.trackEvent(DepositScreenEvent)
        if (account.isRealAccount) {
            val country = profileManager.profile.country
            if (country != null && appConfig.isWebPaymentCountry(country)) {
                PaymentWebActivity.startDeposit(activity, account.number)
            } else {
                PaymentActivity.start(activity, account.number, PaymentType.DEPOSIT)
            }
        } else {
            DemoPaymentActivity.start(activity, account.number, PaymentType.DEPOSIT)
        }
    }

    /**
     * Accepts a plain Context rather than an Activity, so it can be called from places that hold
     * no activity.
     */
    fun openDemoInvoice(context: Context, accountNumber: String, paymentType: PaymentType, amount: Double) {
        DemoInvoiceActivity.start(context, accountNumber, paymentType, amount)
    }

    fun openEntry(activity: Activity) {
        EntryActivity.start(activity)
    }

    fun openMiralioTerminal(activity: Activity, trading: AccountModel, origin: ScreenName) {
        // Each terminal route reports its own TerminalMode: NATIVE here, WEBVIEW in openTrade and
        // MT_APP in the MT app launchers.
        AnalyticsTracker2.trackEvent(TerminalStart(origin, trading.isRealAccount, trading.accountType, TerminalMode.NATIVE, false))
        // The origin is forwarded to the terminal screen as well as to the TerminalStart event
        // above.
        TerminalEntryActivity.start(activity, trading, origin)
    }

    fun openFingerprint(activity: Activity) {
        FingerprintActivity.launch(activity)
    }

    fun openHelpCenter(activity: Activity) {
        // The help-center URL is read from AppSettings on every call, and the title comes from a
        // string resource resolved through the calling activity.
        WebViewActivity.open(activity, appConfig.getHelpCenterUrl(), activity.getString(R.string.help_center_view_title))
    }

    fun openInstrumentDetails(activity: Activity, symbol: String, period: Period?, origin: ScreenName) {
        // The symbol and origin go only to analytics; the screen itself receives the symbol and
        // optional period.
        AnalyticsTracker2.trackEvent(InstrumentDetailsScreenEvent(symbol, origin))
        InstrumentDetailsActivity.start(activity, symbol, period)
    }

    fun openInstrumentSchedule(activity: Activity, symbol: String, withAllExperts: Boolean = false) {
        // Without the flag the schedule screen is opened with withAllExperts false.
        InstrumentScheduleActivity.start(activity, symbol, withAllExperts)
    }

    fun openInstrumentSpec(activity: Activity, symbol: String) {
        InstrumentSpecActivity.start(activity, symbol)
    }

    fun openInvoice(context: Context, invoiceId: Long, paymentMethod: PaymentMethodModel) {
        InvoiceActivity.start(context, invoiceId, paymentMethod)
    }

    fun openLanguageSettings(activity: Activity) {
        // Language, notification and terminal settings all share SettingsActivity and differ only
        // in the Screen value passed.
        SettingsActivity.start(activity, SettingsActivity.Companion.Screen.Language)
    }

    fun openLayer(activity: Activity, symbol: String) {
        LayerActivity.start(activity, symbol)
    }

    fun openNewAccount(activity: Activity, isClosed: Boolean) {
        NewAccountActivity.launch(activity, isClosed)
    }

    fun openNewPriceAlert(activity: Activity, instrument: String, origin: ScreenName) {
        NewPriceAlertActivity.start(activity, instrument, origin)
    }

    fun openNewsDetails(activity: Activity, item: NewsItem, info: String?) {
        NewsDetailsActivity.startFromActivity(activity, item, info)
    }

    fun openNotificationSettings(activity: Activity) {
        SettingsActivity.start(activity, SettingsActivity.Companion.Screen.Notification)
    }

    fun openOnboarding(activity: Activity, fromEntry: Boolean = false) {
        OnboardingActivity.start(activity, fromEntry)
    }

    fun openOpportunity(activity: Activity, origin: ScreenName) {
        // The origin is used only for the analytics event; OpportunityActivity is launched without
        // it.
        AnalyticsTracker2.trackEvent(OpportunityScreenEvent(origin))
        OpportunityActivity.launch(activity)
    }

    fun openPdfInvoice(activity: Activity, pdfInvoice: LinkEvent, paymentMethod: PaymentMethodModel) {
        PdfInvoiceActivity.start(activity, pdfInvoice, paymentMethod)
    }

    /**
     * Unlike most routes here, the origin is a plain String, not a ScreenName.
     */
    fun openPremierDetails(activity: Activity, progress: PremierProgress, origin: String) {
        PremierDetailsActivity.start(activity, progress, origin)
    }

    fun openPriceAlertList(activity: Activity, origin: ScreenName) {
        PriceAlertListActivity.start(activity, origin)
    }

    fun openPriceAlerts(activity: Activity, instrument: String, origin: ScreenName) {
        PriceAlertsActivity.launch(activity, instrument, origin)
    }

    fun openPrivateArea(activity: Activity) {
        // Launched through the activity's Launcher object rather than a companion starter.
        PrivateAreaActivity.Launcher.start(activity)
    }

    fun openQrCodeInvoice(activity: Activity, qrCodeInvoice: QrCodeImage, paymentMethod: PaymentMethodModel) {
        QrCodeInvoiceActivity.start(activity, qrCodeInvoice, paymentMethod)
    }

    fun openReminder(activity: Activity, reminder: Reminder) {
        ReminderActivity.start(activity, reminder)
    }

    fun openSalesForceChat(activity: Activity, info: String?) {
        SalesForceChatActivity.start(activity, info)
    }

    fun openSetCode(activity: Activity) {
        SetCodeActivity.start(activity)
    }

    fun openSignUp(context: Context) {
        SignUpActivity.start(context)
    }

    fun openStartDemoTrading(activity: Activity) {
        // The welcome-screen event is tracked before the demo-trading screen starts.
        AnalyticsTracker2.trackEvent(DemoWelcomeScreenEvent)
        StartDemoTradingActivity.start(activity)
    }

    // Zopim chat for users with a profile from the configured countries, SalesForce chat otherwise
    fun openSupport(activity: Activity, info: String? = null) {
        // hasProfile is checked first so that profile is read only when a profile exists; with no
        // profile the && short-circuits and SalesForce is used. A profile with a null country
        // picks Zopim only if getZopimCountries itself contains null.
        val useZopimChat = profileManager.hasProfile() && (profileManager.profile.country in appConfig.getZopimCountries())
        if (useZopimChat) {
            // The info argument is not forwarded on the Zopim path; only SalesForce chat receives
            // it.
            openZopimChat(activity)
        } else {
            openSalesForceChat(activity, info)
        }
    }

    fun openTerminalEntry(activity: Activity) {
        // Starts the terminal tutorial with ScreenName.UNDEFINED because this entry point has no
        // origin parameter.
        TerminalEntryActivity.startTutorial(activity, ScreenName.UNDEFINED)
    }

    /**
     * MT4 accounts always go to the external MT4 app. MT5 accounts follow the user's selected
     * terminal: MIRALIO opens the native terminal, MT the external MT5 app, BUILT_IN the web-view
     * trade screen. Other platforms, null user prefs or any other terminal value do nothing. The
     * Boolean from the MT launchers is discarded here.
     */
    fun openTerminalForAccount(activity: Activity, account: AccountModel, origin: ScreenName) {
        when (account.platform) {
            Platform.MT4 -> launchMt4App(activity, account, origin)
            Platform.MT5 -> {
                userConfigBuilder.getUserPrefs()?.let { userConfig ->
                    when (userConfig.selectedTerminal) {
                        AppSettings2.Terminal.MIRALIO -> openMiralioTerminal(activity, account, origin)
                        AppSettings2.Terminal.MT -> launchMt5App(activity, account, origin)
                        AppSettings2.Terminal.BUILT_IN -> openTrade(activity, account, origin)
                        else -> Unit
                    }
                }
            }
            else -> Unit
        }
    }

    fun openTerminalSettings(activity: Activity) {
        SettingsActivity.start(activity, SettingsActivity.Companion.Screen.Terminal)
    }

    fun openTradingAnalyticsDetails(activity: Activity, accountId: Int) {
        TradingAnalyticsDetailsActivity.start(activity, accountId)
    }

    fun openTrade(context: Context, account: AccountModel?, origin: ScreenName) {
        // A null account still opens TradeActivity, but no TerminalStart event is tracked because
        // the event needs the account's type fields.
        if (account != null) {
            AnalyticsTracker2.trackEvent(TerminalStart(origin, account.isRealAccount, account.accountType, TerminalMode.WEBVIEW, false))
        }
        TradeActivity.launch(context, account)
    }

    fun openTransfer(activity: Activity, account: AccountModel) {
        // Only the account number is passed to the transfer screen.
        TransferActivity.open(activity, account.number)
    }

    fun openWatchListInstruments(activity: Activity, fromSettings: Boolean) {
        WatchListInstrumentsActivity.launch(activity, fromSettings)
    }

    fun openWatchListSettings(activity: Activity, isDesigned: Boolean) {
        WatchListSettingsActivity.launch(activity, isDesigned)
    }

    fun openWebView(activity: Activity, url: String, title: String) {
        WebViewActivity.open(activity, url, title)
    }

    fun openWelcome(activity: Activity, userCredential: UserCredential) {
        // RegDepositScreenEvent is tracked just before the welcome screen opens.
        AnalyticsTracker2.trackEvent(RegDepositScreenEvent)
        WelcomeActivity.start(activity, userCredential)
    }

    fun openWithdrawal(activity: Activity, account: AccountModel) {
        // Withdrawal has no ScreenName parameter; the calling activity's simple class name is
        // reported as the source instead.
        val actionSource = activity.javaClass.simpleName
        AnalyticsTracker2.trackEvent(WithdrawalClickedEvent(actionSource, account.serverType))
        AnalyticsTracker2.trackEvent(WithdrawalScreenEvent)
        // Same routing as openDeposit: a real account with a listed, non-null country goes to web
        // withdrawal, any other real account to native PaymentActivity, and a demo account to
        // DemoPaymentActivity.
        if (account.isRealAccount) {
            val country = profileManager.profile.country
            if (country != null && appConfig.isWebPaymentCountry(country)) {
                PaymentWebActivity.startWithdrawal(activity, account.number)
            } else {
                PaymentActivity.start(activity, account.number, PaymentType.WITHDRAWAL)
            }
        } else {
            DemoPaymentActivity.start(activity, account.number, PaymentType.WITHDRAWAL)
        }
    }

    fun openZopimChat(activity: Activity) {
        // The chat intro is built only when a logged-in user and a profile both exist; otherwise
        // ZopimChatActivity gets null and no profile name or fakeEmail is sent.
        val info = if (loginManager.user != null && profileManager.hasProfile()) {
            val profile = profileManager.profile
            ChatIntro(profile.name, profile.fakeEmail, "中文")
        } else {
            null
        }
        AnalyticsTracker2.trackEvent(SupportScreenEvent)
        // The keyboard is hidden before the chat screen is launched.
        activity.hideKeyboard()
        // The chat is always opened with the single tag "mobile".
        ZopimChatActivity.launch(activity, info, arrayOf("mobile"))
    }

    fun copyToClipboard(activity: Activity, text: String) {
        // Delegates to the activity's shareText extension with the text unchanged.
        activity.shareText(text)
    }

    fun isMt4Installed(context: Context): Boolean {
        // Returns the Boolean from goToMarket for the MT4 package id; launchMt4App uses it as its
        // fallback result.
        return context.goToMarket("net.metaquotes.metatrader4")
    }

    fun isMt5Installed(context: Context): Boolean {
        return context.goToMarket("net.metaquotes.metatrader5")
    }

    /**
     * The TerminalStart event is tracked before any attempt, so it is counted even when nothing
     * opens. If the deep link starts an activity, the direction is recorded as MT4 and the result
     * is true. Otherwise the result is whatever isMt4Installed returns, and the direction is left
     * untouched.
     */
    fun launchMt4App(activity: Activity, account: AccountModel, origin: ScreenName): Boolean {
        AnalyticsTracker2.trackEvent(TerminalStart(origin, account.isRealAccount, account.accountType, TerminalMode.MT_APP, false))
        return when {
            tryOpenMt4Account(activity, account) -> {
                terminalDirectionTracker.setDirection(TerminalDirectionTracker.Direction.MT4)
                true
            }
            isMt4Installed(activity) -> true
            else -> false
        }
    }

    /**
     * Same sequence as launchMt4App for MT5: track, try the deep link and record MT5 only on
     * success, else fall back to isMt5Installed.
     */
    fun launchMt5App(activity: Activity, account: AccountModel, origin: ScreenName): Boolean {
        AnalyticsTracker2.trackEvent(TerminalStart(origin, account.isRealAccount, account.accountType, TerminalMode.MT_APP, false))
        return when {
            tryOpenMt5Account(activity, account) -> {
                terminalDirectionTracker.setDirection(TerminalDirectionTracker.Direction.MT5)
                true
            }
            isMt5Installed(activity) -> true
            else -> false
        }
    }

    fun openWithdrawalUnavailableDialog(activity: Activity) {
        // Header, description and button text all come from string resources; the lambda is the
        // action for the open-website button.
        showWarningDialog(activity, R.string.withdrawal_not_available_view_header,
            R.string.withdrawal_not_available_view_desc,
            R.string.withdrawal_not_available_view_button_open_website,
            {
                // The main-site URL is read when the button is pressed, not when the dialog is
                // built.
                val url = appConfig.getMainSiteUrl()
                // With no main site URL configured the dialog still shows, but its button does
                // nothing.
                if (url != null) {
                    activity.openInBrowser(url)
                }
            })
    }

    fun shareInviteFriends(activity: Activity) {
        // The link is built only when the profile has a partnerUid; with a null uid the whole
        // chain stops and nothing is copied. For example, uid 42 gives the partner site URL
        // followed by "/?uid=42".
        profileManager.profile.partnerUid?.let { "${appConfig.getPartnerSiteUrl()}/?uid=$it" }?.let { link ->
            val label = activity.getString(R.string.invite_friends_text)
            // The text passed on is the localized label, one space, then the link.
            copyToClipboard(activity, "$label $link")
        }
    }

    fun tryOpenMt4Account(context: Context, account: AccountModel): Boolean {
        val uri = Uri.parse("metatrader4://account?server=${account.server}&login=${account.number}")
        // An ACTION_VIEW intent carrying the deep link; the Boolean from startAsActivity is
        // returned unchanged and drives the branch in launchMt4App.
        return Intent(Intent.ACTION_VIEW).apply {
            data = uri
        }.startAsActivity(context)
    }

    fun tryOpenMt5Account(context: Context, account: AccountModel?): Boolean {
        val uri = Uri.parse("metatrader5://account" + if (account != null) "?server=${account.server}&login=${account.number}" else "")
        // Same ACTION_VIEW launch as tryOpenMt4Account; launchMt5App records the MT5 direction
        // only when this returns true.
        return Intent(Intent.ACTION_VIEW).apply {
            data = uri
        }.startAsActivity(context)
    }
}
