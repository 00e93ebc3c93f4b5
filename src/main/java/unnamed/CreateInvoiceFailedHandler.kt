/*
 * A stateless handler that reports a failed invoice creation to analytics with the error message.
 */
package unnamed

import com.miralio.android.pa.analytics.CreateInvoiceFailedEvent
import io.reactivex.functions.Consumer

object CreateInvoiceFailedHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        AnalyticsTracker2.trackEvent(CreateInvoiceFailedEvent(error.message))
    }

}
