/*
 * Loads one invoice's details whenever a view attaches, shows them, and logs an analytics event
 * for deposits and withdrawals. attachView triggers showInvoiceDetails, which runs the use case
 * for the injected invoiceId and shows progress around the load. On success it picks the event
 * class by invoice type and then binds the details to the view. On failure it passes the error to
 * dispatchError for fullscreen display, with a retry that reruns the same load. The subscription
 * is attached to this presenter's lifecycle.
 */
package unnamed

import com.miralio.android.pa.analytics.DepositStatusDisplayedEvent
import com.miralio.android.pa.analytics.WithdrawalStatusDisplayedEvent
import com.miralio.android.pa.domain.model.Invoice
import javax.inject.Inject
import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable
import javax.inject.Named

class InvoiceDetailsPresenter @Inject constructor(
    @Named("invoiceId") private val invoiceId: Long,
    private val paymentMethod: PaymentMethodModel,
    private val getInvoiceDetails: InvoiceUseCase
) : BasePresenter<InvoiceDetailsView>() {

    public override fun attachView(view: InvoiceDetailsView) {
        super.attachView(view)
        // Every attach starts a fresh load, so reattaching fetches the invoice again.
        this.showInvoiceDetails()
    }

    private fun showInvoiceDetails() {
        // progress is shown on subscribe and hidden once the details arrive
        val disposable = this.getInvoiceDetails.execute(InvoiceUseCase.Params(this.invoiceId))
            .doOnSubscribe(Consumer<Disposable> { this.view.showProgress() })
            .doOnNext(Consumer<InvoiceAccountModel> { this.view.hideProgress() })
            .subscribe(Consumer<InvoiceAccountModel> { details ->
                val source: String? = this.paymentMethod.processingType.toSourceString()
                val model = details.invoice
                when (details.invoice.type) {
                    // Deposit events carry currencyToGet while withdrawal events carry
                    // currencyToPut, and in both a null source is sent as an empty string.
                    Invoice.Type.DEPOSIT -> AnalyticsTracker2.trackEvent(
                        DepositStatusDisplayedEvent(
                            paymentMethod.name,
                            model.status.name,
                            source.orEmpty(),
                            model.amountToPut.toString(),
                            model.currencyToGet,
                            this@InvoiceDetailsPresenter.invoiceId.toString()
                        )
                    )
                    Invoice.Type.WITHDRAW -> AnalyticsTracker2.trackEvent(
                        WithdrawalStatusDisplayedEvent(
                            paymentMethod.name,
                            model.status.name,
                            source.orEmpty(),
                            model.amountToPut.toString(),
                            model.currencyToPut,
                            this@InvoiceDetailsPresenter.invoiceId.toString()
                        )
                    )
                    else -> {

                    }
                }
                // Other invoice types log nothing but are still bound.
                this@InvoiceDetailsPresenter.view.bindInvoice(details)
            }, Consumer<Throwable> { e ->
                this@InvoiceDetailsPresenter.dispatchError(e, ErrorShowType.FULLSCREEN) {
                    // The retry calls this method again, which creates a new subscription with its
                    // own progress handling.
                    this@InvoiceDetailsPresenter.showInvoiceDetails()
                }
            })
        // Registers the subscription with this presenter.
        disposable.attachToLifecycle(this)
    }
}
