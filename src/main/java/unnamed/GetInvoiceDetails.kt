/*
 * Loads one invoice by id from PaymentRepository, maps it to an InvoiceModel through ModelMapper,
 * and serves it through the ObservableUseCase base, which takes the two schedulers.
 */
package unnamed

import io.reactivex.Observable
import javax.inject.Inject

/**
 * Loads an invoice's current details (amounts, status) from the payment service.
 */
class GetInvoiceDetails @Inject constructor(
    private val paymentRepository: PaymentRepository,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) : ObservableUseCase<InvoiceModel, GetInvoiceDetails.Params>(schedulerExecutor, postExecutionScheduler) {

    /**
     * The repository result is mapped first, then toObservable turns it into the Observable the
     * base class expects.
     */
    override fun buildUseCaseObservable(params: Params): Observable<InvoiceModel> =
        paymentRepository.fetchInvoiceDetails(params.invoiceId)
            .map { ModelMapper.mapInvoice(it) }
            .toObservable()

    /**
     * [invoiceId] is the numeric id of the invoice.
     */
    data class Params(val invoiceId: Long)
}
