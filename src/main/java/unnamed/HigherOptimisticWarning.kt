/*
 * Each call sends a RiskWarningShown analytics event tagged "tp".
 */
package unnamed

import com.miralio.android.pa.analytics.RiskWarningShown

object HigherOptimisticWarning : () -> Unit {

    override fun invoke() {
        AnalyticsTracker2.trackEvent(RiskWarningShown("tp"))
    }
}
