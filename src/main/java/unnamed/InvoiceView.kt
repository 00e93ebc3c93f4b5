package unnamed

import java.io.File

/**
 * The screen of a PDF invoice: it shows the payment method and opens the downloaded file.
 */
interface InvoiceView : ErrorView {
    fun showPaymentMethod(paymentMethod: PaymentMethodModel)

    fun showProgress()

    fun hideProgress()

    fun onFileReady(file: File)
}
