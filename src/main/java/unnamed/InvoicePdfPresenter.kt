/*
 * Drives the invoice PDF screen. On attach it loads invoice details to send an analytics event,
 * shows the payment method and downloads the PDF at the event's link. The download toggles the
 * view's progress indicator and hands the finished file to the view. Failures go to dispatchError
 * with a bottom display and a retry that restarts the same download.
 */
package unnamed

import com.miralio.android.pa.analytics.DepositStatusDisplayedEvent
import com.miralio.android.pa.domain.model.Invoice
import java.io.File
import javax.inject.Inject
import io.reactivex.functions.Consumer
import io.reactivex.functions.Action

class InvoicePdfPresenter @Inject constructor(
    private val pdfInvoice: LinkEvent,
    private val paymentMethodModel: PaymentMethodModel,
    private val downloadFile: DownloadPaymentFileUseCase,
    private val getInvoiceDetails: GetInvoiceDetails
) : BasePresenter<InvoiceView>() {

    override fun attachView(invoiceView: InvoiceView) {
        super.attachView(invoiceView)

        // Details are fetched by the event's timestamp, which is also the last analytics field.
        // orEmpty sends an empty string when the source string is null, and a failed fetch goes to
        // onInnerError.
        getInvoiceDetails.execute(GetInvoiceDetails.Params(pdfInvoice.timestamp))
            .subscribe(Consumer { invoice ->
                AnalyticsTracker2.trackEvent(
                    DepositStatusDisplayedEvent(
                        paymentMethodModel.name,
                        Invoice.Status.PROCESSING.name,
                        ProcessingType.PDF.toSourceString().orEmpty(),
                        invoice.amountToPut.toString(),
                        invoice.currencyToGet,
                        pdfInvoice.timestamp.toString()
                    )
                )
            }, this::onInnerError)
            .attachToLifecycle(this)

        invoiceView.showPaymentMethod(paymentMethodModel)
        downloadPdfFile(pdfInvoice.link)
    }

    private fun downloadPdfFile(link: String) {
        view.showProgress()
        val disposable = downloadFile.execute(DownloadPaymentFileUseCase.Params(link))
            .doFinally(Action {
                view?.hideProgress()
            })
            .subscribe(Consumer { destinationFile: File ->
                view.onFileReady(destinationFile)
            }, PdfErrorConsumer(link))
        disposable.attachToLifecycle(this, "pdf")
    }

    // Shows the error at the bottom and retries the download on request
    private inner class PdfErrorConsumer(private val mLink: String) :
        Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            dispatchError(
                throwable,
                ErrorShowType.BOTTOM
            ) { downloadPdfFile(mLink) }
        }
    }
}
