/*
 * Builds the share text for a TradingAnalytics entry. It gathers localized labels, scenario titles
 * and delta descriptions into TradingAnalyticsShareStrings, then hands them to the calendar
 * repository along with the configured agent. Only the final step suspends.
 */
package unnamed

import android.content.Context
import com.miralio.android.pa.domain.model.TradingAnalytics
import com.miralio.android.pa.domain.model.TradingAnalyticsShareStrings
import com.miralio.android.pa.domain.model.getDirection
import com.miralio.trader.watch.R
import javax.inject.Inject

class TradingAnalyticsShareUseCase @Inject constructor(
    private val repository: CalendarRepository,
    private val context: Context,
    private val config: AppSettings
) {

    suspend fun buildShareText(analytics: TradingAnalytics): String {
        // The arguments are positional, so their order must match the TradingAnalyticsShareStrings
        // constructor. A missing body or title becomes an empty string rather than null.
        val shareStrings = TradingAnalyticsShareStrings(
            analytics.body?.alternativeScenario?.title.orEmpty(),
            analytics.body?.comment?.title.orEmpty(),
            context.getString(R.string.trading_analytics_details_view_label_trend),
            AnalyticsFormatter.formatTitle(analytics, context).orEmpty(),
            describeDelta(context, analytics.options.deltaIntraday),
            context.getString(R.string.trading_analytics_details_view_label_intraday),
            context.getString(R.string.trading_analytics_details_view_label_last),
            context.getString(R.string.trading_analytics_details_view_label_medium_term),
            describeDelta(context, analytics.options.deltaMT),
            analytics.body?.ourPreference?.title.orEmpty(),
            context.getString(R.string.trading_analytics_details_view_label_pivot),
            context.getString(R.string.trading_analytics_details_view_label_resistance),
            context.getString(R.string.trading_analytics_details_view_label_short_term),
            describeDelta(context, analytics.options.deltaST),
            context.getString(R.string.trading_analytics_details_view_label_support)
        )
        // Suspends on the repository; any failure there propagates to the caller.
        return repository.createShareText(analytics, shareStrings, config.getAgent())
    }

    /**
     * Three outcomes. Null gives an empty string, 0 gives the no-changes label, and any other
     * value, such as 2, gives the "previously" label, a space and getDirection(2).
     */
    fun describeDelta(context: Context, delta: Int?): String {
        return when {
            delta == null -> ""
            delta == 0 -> context.getString(R.string.trading_analytics_details_view_label_no_changes)
            else -> "${context.getString(R.string.trading_analytics_details_view_label_previously)} ${getDirection(delta)}"
        }
    }
}
