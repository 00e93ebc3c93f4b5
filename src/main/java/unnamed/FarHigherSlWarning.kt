/*
 * Each call sends a RiskWarningShown analytics event tagged "sl".
 */
package unnamed

import com.miralio.android.pa.analytics.RiskWarningShown

object FarHigherSlWarning : () -> Unit {

    override fun invoke() {
        AnalyticsTracker2.trackEvent(RiskWarningShown("sl"))
    }
}
