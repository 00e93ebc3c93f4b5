/*
 * Analytics property that records the default watchlist under the key "default_watchlist".
 */
package unnamed

class WatchlistRequest(
    value: String
) : AnalyticsProperty("default_watchlist", value)
