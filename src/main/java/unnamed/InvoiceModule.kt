/*
 * A Dagger module that reads the invoice id and payment method from the intent that started the
 * InvoiceActivity.
 */
package unnamed

import com.miralio.android.pa.presentation.payment.result.InvoiceActivity
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class InvoiceModule {

    @Provides
    @Named("invoiceId")
    fun getInvoiceId(activity: InvoiceActivity): Long {
        // Throws if the intent is null; a missing extra yields -1.
        return checkNotNull(activity.intent) {
            "invoiceId is null"
        }.getLongExtra("invoice_id", -1L)
    }

    @Provides
    fun providePaymentMethod(activity: InvoiceActivity): PaymentMethodModel {
        // A null intent, a missing extra or one of another type all end in an error.
        return activity.intent?.getSerializableExtra("payment_method") as? PaymentMethodModel ?: error("paymentMethod is null")
    }
}
