package unnamed

import com.miralio.android.pa.domain.model.TradingAnalytics

/** The terminal's analytics panel (AnalyticsDetailsFragment) driven by AnalyticsPresenter. */
interface AnalyticsView : ErrorView {
    /** The analytics of the current instrument, one per time frame. */
    fun showAnalytics(analytics: List<TradingAnalytics>)

    /** Empties the panel (the instrument changed). */
    fun clear()
}
