/*
 * Reads the link event and the payment method from the invoice activity's launch intent and
 * provides them to Dagger.
 */
package unnamed

import com.miralio.android.pa.presentation.payment.pdf.PdfInvoiceActivity
import dagger.Module
import dagger.Provides

@Module
class PdfInvoiceModule {

    /**
     * A missing intent, a missing extra or an extra of another type all end in
     * IllegalStateException.
     */
    @Provides
    fun providePdf(activity: PdfInvoiceActivity): LinkEvent =
            (activity.intent?.getSerializableExtra("pdf") as? LinkEvent) ?: throw IllegalStateException("pdf is null")

    @Provides
    fun providePaymentMethod(activity: PdfInvoiceActivity): PaymentMethodModel =
            (activity.intent?.getSerializableExtra("payment_method") as? PaymentMethodModel) ?: throw IllegalStateException("pdf is null")
}
