/*
 * Analytics property that sends the given value under the "preferred_investment" key.
 */
package unnamed

class PreferredInvestmentSetting(value: String) : AnalyticsProperty("preferred_investment", value)
