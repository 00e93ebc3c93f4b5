/*
 * Sends a DemoTopupEvent carrying each received amount to AnalyticsTracker2.
 */
package unnamed

import com.miralio.android.pa.analytics.DemoTopupEvent
import io.reactivex.functions.Consumer

object DemoTopupReporter : Consumer<Double> {
    override fun accept(amount: Double) {
        AnalyticsTracker2.trackEvent(DemoTopupEvent(amount))
    }
}
