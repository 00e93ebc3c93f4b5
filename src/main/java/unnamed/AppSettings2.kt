/*
 * Wraps a KeyValueStorage as typed app preferences. Each property reads one key and falls back to
 * a default when nothing is stored, and each setter or mark/enable/disable method writes that key
 * straight back, so nothing is cached and every read reflects the latest put. Per-symbol chart and
 * volume settings build their key by appending the symbol to a prefix. Four SL/TP and risk
 * counters are only ever incremented here, and together they gate the registration prompt and the
 * reminder. Setting the terminal, or pushing either of two counters to exactly 3, also sends an
 * analytics event through AnalyticsTracker2.
 */
package unnamed

import android.content.Context
import com.miralio.android.pa.analytics.RiskHintsDisabled
import java.util.Date

/**
 * All values live in storage, so two instances over the same storage see each other's writes
 * immediately.
 */
class AppSettings2(context: Context, val storage: KeyValueStorage) {

    /**
     * The terminals selectedTerminal can hold; id is the string passed to TerminalSelectedEvent
     * whenever a terminal is set.
     */
    enum class Terminal(val id: String) {
        MIRALIO("native"),
        BUILT_IN("webview"),
        MT("mt_app"),
    }

    /**
     * Account number saved by setShowAccountWhenStarting; null until one has been saved.
     */
    val showAccountWhenStarting: String?
        get() = storage[KEY_SHOW_ACCOUNT_WHEN_STARTING, String::class.java]

    /**
     * When nothing is stored, each read returns a fresh CalendarFilter() that is not written back,
     * so changes made to it are lost unless it is assigned through the setter.
     */
    var calendarFilter: CalendarFilter
        get() = storage[KEY_CALENDAR_FILTER, CalendarFilter::class.java] ?: CalendarFilter()
        set(filter) = storage.put(KEY_CALENDAR_FILTER, filter)

    val isNotificationsSubscribed: Boolean
        get() = storage[KEY_NOTIFICATIONS_SUBSCRIBED, Boolean::class.java] ?: false

    val isWelcomeFlow: Boolean
        get() = storage[KEY_WELCOME_FLOW, Boolean::class.java] ?: false

    val isTutorialPassed: Boolean
        get() = storage[KEY_TUTORIAL_PASSED, Boolean::class.java] ?: false

    /**
     * Nullable so callers can tell "never chosen" (null) apart from an explicit false.
     */
    val registrationType: Boolean?
        get() = storage[KEY_REGISTRATION_TYPE, Boolean::class.java]

    fun setRegistrationType(isRegistration: Boolean) {
        storage.put(KEY_REGISTRATION_TYPE, isRegistration)
    }

    /**
     * Stored as the mode's id string and mapped back with fromId; nothing stored gives null.
     */
    val keyboardPlLayout: TakeProfitKeyboard.KeyboardMode?
        get() = storage[KEY_KEYBOARD_PL_LAYOUT, String::class.java]?.let { TakeProfitKeyboard.KeyboardMode.Companion.fromId(it) }

    fun setKeyboardPlLayout(layout: TakeProfitKeyboard.KeyboardMode) {
        storage.put(KEY_KEYBOARD_PL_LAYOUT, layout.id)
    }

    fun setAccountTypeSpinnerFilter(filter: AccountFilter) {
        storage.put(KEY_ACCOUNT_TYPE_SPINNER_FILTER, filter)
    }

    fun getAccountTypeSpinnerFilter(): AccountFilter? {
        return storage[KEY_ACCOUNT_TYPE_SPINNER_FILTER, AccountFilter::class.java]
    }

    /**
     * Writing false switches isOpportunityBanner off, because that getter defaults to true while
     * the key is absent.
     */
    fun hideOpportunityBanner() {
        storage.put(KEY_OPPORTUNITY_BANNER, false)
    }

    val isRealRatesBanner: Boolean
        get() = storage[KEY_REAL_RATES_BANNER, Boolean::class.java] ?: false

    fun setRealRatesBanner(value: Boolean) {
        storage.put(KEY_REAL_RATES_BANNER, value)
    }

    /**
     * Shown only when enabled through setTutorialBanner and the tutorial is not yet passed, so
     * setTutorialPassed hides it whatever this key holds.
     */
    val isTutorialBanner: Boolean
        get() = (storage[KEY_TUTORIAL_BANNER, Boolean::class.java] ?: false) && !isTutorialPassed

    /**
     * This flag and the banner and push flags below it that end in "?: true" are on for a fresh
     * install until false is written; the others default to off.
     */
    val isCalculatorBanner: Boolean
        get() = storage[KEY_CALCULATOR_BANNER, Boolean::class.java] ?: true

    val isOpportunityBanner: Boolean
        get() = storage[KEY_OPPORTUNITY_BANNER, Boolean::class.java] ?: true

    val isPremierBanner: Boolean
        get() = storage[KEY_PREMIER_BANNER, Boolean::class.java] ?: true

    val isFinancialPush: Boolean
        get() = storage[KEY_FINANCIAL_PUSH, Boolean::class.java] ?: true

    val isNewsPush: Boolean
        get() = storage[KEY_NEWS_PUSH, Boolean::class.java] ?: true

    val isCalendarPush: Boolean
        get() = storage[KEY_CALENDAR_PUSH, Boolean::class.java] ?: true

    val isTradingPush: Boolean
        get() = storage[KEY_TRADING_PUSH, Boolean::class.java] ?: true

    val isPriceExtremesPush: Boolean
        get() = storage[KEY_PRICE_EXTREMES_PUSH, Boolean::class.java] ?: true

    val isTradingSignalsPush: Boolean
        get() = storage[KEY_TRADING_SIGNALS_PUSH, Boolean::class.java] ?: true

    val isCrossHairBanner: Boolean
        get() = storage[KEY_CROSS_HAIR_BANNER, Boolean::class.java] ?: false

    val isDonboaringEnabled: Boolean
        get() = storage[KEY_DONBOARING_ENABLED, Boolean::class.java] ?: false
    val isKeyboardHintSltp: Boolean
        get() = storage[KEY_KEYBOARD_HINT_SLTP, Boolean::class.java] ?: true
    val isAskTutorial: Boolean
        get() = storage[KEY_ASK_TUTORIAL, Boolean::class.java] ?: false

    val isRegistration: Boolean
        get() = storage[KEY_REGISTRATION, Boolean::class.java] ?: false

    /**
     * Per-symbol key: for symbol EURUSD the key becomes chart_periodEURUSD, so each symbol keeps
     * its own period; null until setChartPeriod is called for it.
     */
    fun getChartPeriod(symbol: String): Int? {
        return storage[KEY_CHART_PERIOD + symbol, Int::class.java]
    }

    /**
     * Stored as the ChartType id; a missing or unrecognised id makes find return null rather than
     * throwing.
     */
    fun getChartType(symbol: String): ChartType? {
        val typeId = storage[KEY_CHART_TYPE + symbol, String::class.java]
        return ChartType.values().find { it.id == typeId }
    }

    fun getTradingVolume(symbol: String): Double? {
        return storage[KEY_TRADING_VOLUME + symbol, Double::class.java]
    }

    /**
     * True only for a registered user while all three counters are below 3; for example, once
     * riskVolumeCloseCounter reaches 3 this stays false, since nothing in this class decrements a
     * counter.
     */
    val shouldShowRegistrationPrompt: Boolean
        get() {
            val riskVolumeCloseCounter = riskVolumeCloseCounter
            val orderSltpCounter = orderSltpCounter
            val sltpIgnoreCounter = setSltpIgnoreCounter
            return isRegistration &&
                    riskVolumeCloseCounter < 3 &&
                    orderSltpCounter < 3 &&
                    sltpIgnoreCounter < 3
        }

    /**
     * Same gate as shouldShowRegistrationPrompt, except that riskSltpCloseCounter takes the place
     * of riskVolumeCloseCounter.
     */
    val shouldShowRegistrationReminder: Boolean
        get() {
            val orderSltpCounter = orderSltpCounter
            val sltpIgnoreCounter = setSltpIgnoreCounter
            val riskSltpCloseCounter = riskSltpCloseCounter
            return isRegistration &&
                    orderSltpCounter < 3 &&
                    sltpIgnoreCounter < 3 &&
                    riskSltpCloseCounter < 3
        }

    val isAskedToRate: Boolean
        get() = storage[KEY_ASKED_TO_RATE, Boolean::class.java] ?: false

    fun hasRealOrders(): Boolean {
        return storage[KEY_HAS_REAL_ORDERS, Boolean::class.java] ?: false
    }

    val partnerAgent: String?
        get() = storage[KEY_PARTNER_AGENT, String::class.java]
    val partnerLink: String?
        get() {
            var partnerLink: String? = storage[KEY_PARTNER_LINK, String::class.java]
            if ("broker" == "china") {
                partnerLink += "&os=android-apk"
            }
            return partnerLink
        }
    /**
     * Stored as epoch milliseconds by saveInviteNotNowDate and rebuilt into a Date here; null if
     * it was never saved.
     */
    val inviteNotNowDate: Date?
        get() {
            val dateMillis: Long? = storage[KEY_INVITE_NOT_NOW_DATE, Long::class.java]
            return if (dateMillis != null) Date(dateMillis) else null
        }
    /**
     * The setter both persists the terminal and sends a TerminalSelectedEvent with its id, so the
     * first read on empty storage also fires that event through the fallback below.
     */
    var selectedTerminal: Terminal
        get() {
            var result = storage[KEY_SELECTED_TERMINAL, Terminal::class.java]
            // Nothing stored yet: fall back to the native terminal and persist it
            if (result == null) {
                result = Terminal.MIRALIO
                selectedTerminal = result
            }
            return result
        }
        set(terminal) {
            storage.put(KEY_SELECTED_TERMINAL, terminal)
            AnalyticsTracker2.trackEvent(TerminalSelectedEvent(terminal.id))
        }

    /**
     * Normalised with InstrumentUtils.stripLowerCase both on write and on read; the stored string
     * goes through nullIfBlank before stripping.
     */
    val terminalSelectedInstrument: String?
        get() = storage[KEY_TERMINAL_SELECTED_INSTRUMENT, String::class.java].nullIfBlank()
            ?.let { InstrumentUtils.stripLowerCase(it) }

    /**
     * A null value is passed to storage unchanged instead of being stripped.
     */
    fun setTerminalSelectedInstrument(value: String?) {
        storage.put(
            KEY_TERMINAL_SELECTED_INSTRUMENT,
            value?.let { InstrumentUtils.stripLowerCase(it) }
        )
    }

    fun saveInviteNotNowDate() {
        // Date().time is the current time in epoch milliseconds, matching what inviteNotNowDate
        // expects to read back.
        storage.put(KEY_INVITE_NOT_NOW_DATE, Date().time)
    }

    fun setNewsPush(enabled: Boolean) {
        storage.put(KEY_NEWS_PUSH, enabled)
    }

    fun setFinancialPush(enabled: Boolean) {
        storage.put(KEY_FINANCIAL_PUSH, enabled)
    }

    fun setCalendarPush(enabled: Boolean) {
        storage.put(KEY_CALENDAR_PUSH, enabled)
    }

    fun setTradingPush(enabled: Boolean) {
        storage.put(KEY_TRADING_PUSH, enabled)
    }

    fun setPriceExtremesPush(enabled: Boolean) {
        storage.put(KEY_PRICE_EXTREMES_PUSH, enabled)
    }

    fun setTradingSignalsPush(enabled: Boolean) {
        storage.put(KEY_TRADING_SIGNALS_PUSH, enabled)
    }

    fun setTutorialBanner(enabled: Boolean) {
        storage.put(KEY_TUTORIAL_BANNER, enabled)
    }

    fun setDonboaringEnabled(value: Boolean) {
        storage.put(KEY_DONBOARING_ENABLED, value)
    }

    fun setKeyboardHintSltp(value: Boolean) {
        storage.put(KEY_KEYBOARD_HINT_SLTP, value)
    }

    /**
     * One-way: this class never resets the flag, and setting it also suppresses isTutorialBanner.
     */
    fun setTutorialPassed() {
        storage.put(KEY_TUTORIAL_PASSED, true)
    }

    fun disableCalculatorBanner() {
        storage.put(KEY_CALCULATOR_BANNER, false)
    }

    fun enableCrossHairBanner() {
        storage.put(KEY_CROSS_HAIR_BANNER, true)
    }

    fun disablePremierBanner() {
        storage.put(KEY_PREMIER_BANNER, false)
    }

    fun disableWelcomeFlow() {
        storage.put(KEY_WELCOME_FLOW, false)
    }

    fun enableWelcomeFlow() {
        storage.put(KEY_WELCOME_FLOW, true)
    }

    fun setChartPeriod(symbol: String, period: Int) {
        storage.put(KEY_CHART_PERIOD + symbol, period)
    }

    fun setChartType(symbol: String, chartType: ChartType) {
        storage.put(KEY_CHART_TYPE + symbol, chartType.id)
    }

    fun setTradingVolume(symbol: String, size: Double) {
        storage.put(KEY_TRADING_VOLUME + symbol, size)
    }

    fun setAskTutorial(value: Boolean) {
        storage.put(KEY_ASK_TUTORIAL, value)
    }

    /**
     * Stores count + 1, then reads the value back from storage; the event fires only on the write
     * that makes it exactly 3 (2 → 3), not on later increments to 4 or more. At 3 both the
     * registration prompt and the reminder turn off.
     */
    fun incrementOrderSltpCounter() {
        storage.put(KEY_ORDER_SLTP_COUNTER, orderSltpCounter + 1)
        if (orderSltpCounter == 3) {
            AnalyticsTracker2.trackEvent(RiskHintsDisabled)
        }
    }

    /**
     * Same pattern as incrementOrderSltpCounter: RiskHintsDisabled is sent only when this counter
     * reaches exactly 3.
     */
    fun incrementSetSltpIgnoreCounter() {
        storage.put(KEY_SET_SLTP_IGNORE_COUNTER, setSltpIgnoreCounter + 1)
        if (setSltpIgnoreCounter == 3) {
            AnalyticsTracker2.trackEvent(RiskHintsDisabled)
        }
    }

    /**
     * No analytics event here; reaching 3 only turns off shouldShowRegistrationPrompt.
     */
    fun incrementRiskVolumeCloseCounter() {
        storage.put(KEY_RISK_VOLUME_CLOSE_COUNTER, riskVolumeCloseCounter + 1)
    }

    /**
     * No analytics event here; reaching 3 only turns off shouldShowRegistrationReminder.
     */
    fun incrementRiskSltpCloseCounter() {
        storage.put(KEY_RISK_SLTP_CLOSE_COUNTER, riskSltpCloseCounter + 1)
    }

    fun markNotificationsSubscribed() {
        storage.put(KEY_NOTIFICATIONS_SUBSCRIBED, true)
    }

    fun setCountry(country: String?) {
        storage.put(KEY_COUNTRY, country)
    }

    fun markAskedToRate() {
        storage.put(KEY_ASKED_TO_RATE, true)
    }

    /**
     * The counters default to 0 when absent and grow only through the increment methods above.
     */
    val riskVolumeCloseCounter: Int
        get() = storage[KEY_RISK_VOLUME_CLOSE_COUNTER, Int::class.java] ?: 0

    val riskSltpCloseCounter: Int
        get() = storage[KEY_RISK_SLTP_CLOSE_COUNTER, Int::class.java] ?: 0

    val orderSltpCounter: Int
        get() = storage[KEY_ORDER_SLTP_COUNTER, Int::class.java] ?: 0

    val setSltpIgnoreCounter: Int
        get() = storage[KEY_SET_SLTP_IGNORE_COUNTER, Int::class.java] ?: 0

    fun markHasRealOrders() {
        storage.put(KEY_HAS_REAL_ORDERS, true)
    }

    fun setTerminalHasRealTrades(isReal: Boolean) {
        storage.put(KEY_TERMINAL_HAS_REAL_TRADES, isReal)
    }

    fun markRegistered() {
        storage.put(KEY_REGISTRATION, true)
    }

    fun setShowAccountWhenStarting(accountNumber: String) {
        storage.put(KEY_SHOW_ACCOUNT_WHEN_STARTING, accountNumber)
    }

    fun setPartnerAgent(agent: String) {
        storage.put(KEY_PARTNER_AGENT, agent)
    }

    fun setPartnerLink(link: String) {
        storage.put(KEY_PARTNER_LINK, link)
    }

    /**
     * Storage keys. Renaming one leaves values already saved under the old string unread.
     * KEY_CHART_PERIOD, KEY_CHART_TYPE and KEY_TRADING_VOLUME are prefixes completed with a
     * symbol.
     */
    companion object {
        private const val KEY_NEWS_PUSH = "news_push"
        private const val KEY_FINANCIAL_PUSH = "financial_push"
        private const val KEY_CALENDAR_PUSH = "calendar_push"
        private const val KEY_TRADING_PUSH = "trading_push"
        private const val KEY_PRICE_EXTREMES_PUSH = "price_extremes_push"
        private const val KEY_TRADING_SIGNALS_PUSH = "trading_signals_push"
        private const val KEY_TUTORIAL_BANNER = "tutorial_banner"
        private const val KEY_REGISTRATION_TYPE = "REGISTRATION_TYPE"
        private const val KEY_WELCOME_FLOW = "WELCOME_FLOW"
        private const val KEY_NOTIFICATIONS_SUBSCRIBED = "notifications_subscribed"
        private const val KEY_CHART_PERIOD = "chart_period"
        private const val KEY_CHART_TYPE = "chart_type"
        private const val KEY_TRADING_VOLUME = "trading_volume"
        private const val KEY_SELECTED_TERMINAL = "selected_terminal"
        private const val KEY_RISK_VOLUME_CLOSE_COUNTER = "risk_volume_close_counter"
        private const val KEY_SET_SLTP_IGNORE_COUNTER = "set_sltp_ignore_counter"
        private const val KEY_ORDER_SLTP_COUNTER = "order_sltp_counter"
        private const val KEY_RISK_SLTP_CLOSE_COUNTER = "risk_sltp_close_counter"
        private const val KEY_TUTORIAL_PASSED = "tutorial_passed"
        private const val KEY_SHOW_ACCOUNT_WHEN_STARTING = "SHOW_ACCOUNT_WHEN_STARTING"
        private const val KEY_TERMINAL_HAS_REAL_TRADES = "terminal_has_real_trades"
        private const val KEY_ASKED_TO_RATE = "asked_to_rate"
        private const val KEY_HAS_REAL_ORDERS = "has_real_orders"
        private const val KEY_REGISTRATION = "registration"
        private const val KEY_PARTNER_AGENT = "partner_agent"
        private const val KEY_PARTNER_LINK = "partner_link"
        private const val KEY_COUNTRY = "country"
        private const val KEY_INVITE_NOT_NOW_DATE = "invite_not_now_date"
        private const val KEY_TERMINAL_SELECTED_INSTRUMENT = "terminal_selected_instrument"
        private const val KEY_CALCULATOR_BANNER = "calculator_banner"
        private const val KEY_CROSS_HAIR_BANNER = "cross_hair_banner"
        private const val KEY_PREMIER_BANNER = "premier_banner"
        private const val KEY_REAL_RATES_BANNER = "real_rates_banner"
        private const val KEY_OPPORTUNITY_BANNER = "opportunity_banner"
        private const val KEY_CALENDAR_FILTER = "calendar_filter"
        private const val KEY_DONBOARING_ENABLED = "donboaring_enabled"
        private const val KEY_ASK_TUTORIAL = "ask_tutorial"
        private const val KEY_KEYBOARD_PL_LAYOUT = "keyboard_pl_layout"
        private const val KEY_KEYBOARD_HINT_SLTP = "keyboard_hint_sltp"
        private const val KEY_ACCOUNT_TYPE_SPINNER_FILTER = "ACCOUNT_TYPE_SPINNER_FILTER"
    }
}
