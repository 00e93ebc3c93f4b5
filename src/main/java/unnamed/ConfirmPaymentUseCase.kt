package unnamed

import javax.inject.Inject
import io.reactivex.Observable

class ConfirmPaymentUseCase @Inject constructor(
    private val paymentRepository: PaymentRepository,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) : ObservableUseCase<InvoiceModel, ConfirmPaymentUseCase.Params>(
    schedulerExecutor,
    postExecutionScheduler
) {

    /**
     * Only the invoice id and the code reach the repository. The response is mapped through
     * ModelMapper.mapInvoice before confirmTransfer's Single is converted with toObservable().
     */
    override fun buildUseCaseObservable(params: Params): Observable<InvoiceModel> {
        return paymentRepository
            .confirmTransfer(invoiceId = params.invoice.id, code = params.code)
            .map(ModelMapper::mapInvoice)
            .toObservable()
    }

    /**
     * Carries the whole InvoiceModel, but only its id is read here.
     */
    data class Params(
        val invoice: InvoiceModel,
        val code: String
    )
}
