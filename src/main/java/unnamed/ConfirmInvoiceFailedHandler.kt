/*
 * Reports a failed invoice confirmation to analytics, with the error message and the id of the
 * invoice given at construction.
 */
package unnamed

import com.miralio.android.pa.analytics.ConfirmInvoiceFailedEvent
import io.reactivex.functions.Consumer

class ConfirmInvoiceFailedHandler(private val invoice: InvoiceModel) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        AnalyticsTracker2.trackEvent(ConfirmInvoiceFailedEvent(error.message, invoice.id.toString()))
    }

}
