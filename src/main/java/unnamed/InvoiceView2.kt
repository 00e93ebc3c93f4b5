package unnamed

import android.graphics.Bitmap

/**
 * The screen of a QR-code invoice.
 */
interface InvoiceView2 : ErrorView {
    fun showInvoice(paymentMethod: PaymentMethodModel, invoiceModel: InvoiceModel)

    fun showQrCode(bitmap: Bitmap)
}
