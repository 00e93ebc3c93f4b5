/*
 * Sends the two account numbers and the amount to the repository and maps its single reply to an
 * InvoiceModel. It is exposed as an Observable that emits once and completes, run on
 * ObservableUseCase's schedulers.
 */
package unnamed

import io.reactivex.Observable
import javax.inject.Inject

/**
 * Creates the invoice of a transfer between two of the user's accounts.
 */
class CreateTransferInvoiceUseCase @Inject constructor(
    private val paymentRepository: PaymentRepository,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) : ObservableUseCase<InvoiceModel, CreateTransferInvoiceUseCase.Params>(schedulerExecutor, postExecutionScheduler) {

    data class Params(
        val srcAccountNumber: String,
        val destAccountNumber: String,
        val amount: Double
    )

    /**
     * The map runs only on success; a repository error reaches the subscriber unmapped.
     */
    override fun buildUseCaseObservable(params: Params): Observable<InvoiceModel> =
        paymentRepository
            .createTransferInvoice(params.srcAccountNumber, params.destAccountNumber, params.amount)
            .map { ModelMapper.mapInvoice(it) }
            .toObservable()
}
