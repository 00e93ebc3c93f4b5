package unnamed

import com.miralio.android.pa.analytics.RiskWarningShown

/**
 * Each call sends a RiskWarningShown analytics event tagged "tp".
 */
object LowerOptimisticWarning : () -> Unit {

    override fun invoke() {
        AnalyticsTracker2.trackEvent(RiskWarningShown("tp"))
    }
}
