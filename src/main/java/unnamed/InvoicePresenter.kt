/*
 * Drives the QR-code invoice screen for a deposit. On attach it asks for invoice details keyed by
 * the QR code's timestamp and also decodes the QR image at once, without waiting for the details.
 * When details arrive it logs a deposit-status event marked as processing, then passes the payment
 * method and details to the view. Failures on either path go to onOuterError, and the details
 * subscription is bound to this view model's lifecycle.
 */
package unnamed

import android.graphics.BitmapFactory
import android.util.Base64
import com.miralio.android.pa.analytics.DepositStatusDisplayedEvent
import com.miralio.android.pa.domain.model.Invoice
import javax.inject.Inject

class InvoicePresenter @Inject constructor(private val qrCodeInvoice: QrCodeImage, private val paymentMethodModel: PaymentMethodModel, private val getInvoiceDetails: GetInvoiceDetails) : BaseDisposableViewModel<InvoiceView2>() {

    override fun attachView(invoiceView: InvoiceView2) {
        super.attachView(invoiceView)

        getInvoiceDetails
                .execute(GetInvoiceDetails.Params(qrCodeInvoice.timestamp))
                .subscribe (
                        {
                            // The event is sent before the view is updated, and records the amount
                            // and currency from the fetched details.
                            AnalyticsTracker2.trackEvent(
                                    DepositStatusDisplayedEvent(
                                            method = paymentMethodModel.name,
                                            status = Invoice.Status.PROCESSING.name,
                                            type = ProcessingType.QRCode.toSourceString().orEmpty(),
                                            amount = it.amountToPut.toString(),
                                            currency = it.currencyToGet,
                                            invoice = qrCodeInvoice.timestamp.toString()
                                    )
                            )
                            invoiceView.showInvoice(paymentMethodModel, it)
                        },
                        ::onOuterError
                )
                .attachToLifecycle(this)

        showQrCode(qrCodeInvoice)
    }

    fun showQrCode(qrCodeInvoice: QrCodeImage) {
        try {
            // Malformed base64 makes decode throw; the catch below sends that to the shared error
            // handler.
            Base64.decode(qrCodeInvoice.base64String, Base64.DEFAULT).run {
                BitmapFactory.decodeByteArray(this, 0, size)
            }.apply {
                view.showQrCode(this)
            }
        } catch (e: Exception) {
            onOuterError(e)
        }
    }
}
