package unnamed

import javax.inject.Inject

class ConfirmPaymentUseCase @Inject constructor(
    private val paymentRepository: PaymentRepository,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: PostExecutionScheduler
) : ObservableUseCase<InvoiceModel, ConfirmPaymentUseCase.Params>(
    schedulerExecutor,
    postExecutionScheduler
) {

    /**
     * Only the invoice id and the code reach the repository. The response is mapped through
     * ModelMapper.mapInvoice before y's result is passed to L.
     */
    override fun buildUseCaseObservable(params: Params): m03<InvoiceModel> {
        return paymentRepository
            .confirmInvoice(invoiceId = params.invoice.id, code = params.code)
            .y(ModelMapper::mapInvoice)
            .L()
    }

    /**
     * Carries the whole InvoiceModel, but only its id is read here.
     */
    data class Params(
        val invoice: InvoiceModel,
        val code: String
    )
}
