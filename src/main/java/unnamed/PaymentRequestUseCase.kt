/*
 * Requests a transfer for the given invoice's id and, once the repository call completes, emits a
 * single Unit; a repository failure reaches subscribers as an error instead.
 */
package unnamed

import javax.inject.Inject
import io.reactivex.Observable

class PaymentRequestUseCase @Inject constructor(
    private val paymentRepository: PaymentRepository,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) : ObservableUseCase<Unit, PaymentRequestUseCase.Params>(schedulerExecutor, postExecutionScheduler) {

    override fun buildUseCaseObservable(params: Params): Observable<Unit> {
        return paymentRepository.requestTransferInvoice(invoiceId = params.invoice.id).toSingleDefault(Unit).toObservable()
    }

    data class Params(val invoice: InvoiceModel)
}
