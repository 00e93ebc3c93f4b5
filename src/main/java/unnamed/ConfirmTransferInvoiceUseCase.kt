package unnamed

import io.reactivex.Observable
import javax.inject.Inject

/**
 * Confirms a transfer invoice with the code the user received; gives the invoice as it stands
 * afterwards.
 */
class ConfirmTransferInvoiceUseCase @Inject constructor(
    private val paymentRepository: PaymentRepository,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) : ObservableUseCase<InvoiceModel, ConfirmTransferInvoiceUseCase.Params>(schedulerExecutor, postExecutionScheduler) {

    data class Params(val invoice: InvoiceModel, val code: String)

    override fun buildUseCaseObservable(params: Params): Observable<InvoiceModel> =
        paymentRepository
            .confirmTransfer(params.invoice.id, params.code)
            .map { ModelMapper.mapInvoice(it) }
            .toObservable()
}
