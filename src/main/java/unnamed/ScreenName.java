/*
 * Enum of screens, each carrying a string id that getId returns.
 */
package unnamed;

public enum ScreenName {
    UNDEFINED("undefined"),
    PROFILE("profile"),
    PAYMENT_METHOD_SELECT("payment_method_select"),
    FINANCIAL_OPERATION("financial_operation"),
    GRACE_PERIOD_REMINDER("grace_period_reminder"),
    GENERAL_INFO_REMINDER("general_info_reminder"),
    BTC_VERIFY("btc_verify"),
    /**
     * An id is not always the lowercased constant name: BTC_DEPOSIT uses settings,
     * CALENDAR_DETAILS uses calendar_article and ADVICE uses expert_advice. Code that maps a
     * string to a constant must compare ids, not name().
     */
    BTC_DEPOSIT("settings"),
    REGISTRATION("registration"),
    TERMINAL("terminal"),
    NEW_ACCOUNT("new_account"),
    ONBOARDING("onboarding"),
    ACCOUNT_CARD("account_card"),
    ACCOUNT_DETAILS("account_details"),
    ANALYTICS_DETAILS("analytics_details"),
    DEPOSIT_STATUS("deposit_status"),
    WITHDRAWAL_STATUS("withdrawal_status"),
    DEMO_WELCOME("demo_welcome"),
    CALENDAR_DETAILS("calendar_article"),
    NEWS_DETAILS("news_details"),
    ADVICE("expert_advice"),
    WATCHLIST("watchlist"),
    INSTRUMENT_DETAILS("instrument_details"),
    DEEP_LINK("deep_link"),
    NOTIFICATION("notification"),
    BANNER("banner"),
    MAIN("main"),
    TRENDING("trending"),
    PUSH("push"),
    PRICE_ALERT_LIST("price_alert_list"),
    MARGIN_CALL("margin_call");

    /**
     * Set once per constant, and readable through getId or directly, since the field is public.
     */
    public final String id;

    ScreenName(final String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }
}
