/*
 * Provides the QR code image and payment method from the launching activity's intent extras
 * "qr_code" and "payment_method". A missing intent, a missing extra or an extra of the wrong type
 * throws IllegalStateException.
 */
package unnamed

import com.miralio.android.pa.presentation.payment.qrcode.QrCodeInvoiceActivity
import dagger.Module
import dagger.Provides

@Module
class QrCodeInvoiceModule {
    @Provides
    fun provideQrCode(activity: QrCodeInvoiceActivity): QrCodeImage =
            activity.intent?.getSerializableExtra("qr_code") as? QrCodeImage ?: throw IllegalStateException("qrCode is null")

    @Provides
    fun providePaymentMethod(activity: QrCodeInvoiceActivity): PaymentMethodModel =
            activity.intent?.getSerializableExtra("payment_method") as? PaymentMethodModel
                    ?: throw IllegalStateException("qrCode is null")
}
