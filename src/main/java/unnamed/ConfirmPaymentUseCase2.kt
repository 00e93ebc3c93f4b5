/*
 * Confirms a withdrawal for an invoice using a code, then maps the repository result into a pair
 * of nullable invoice and timestamp, on the schedulers handed to the base use case.
 */
package unnamed

import javax.inject.Inject
import io.reactivex.Observable

class ConfirmPaymentUseCase2 @Inject constructor(
    private val paymentRepository: PaymentRepository,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) : ObservableUseCase<
    Pair<InvoiceModel?, EpochTimestamp?>,
    ConfirmPaymentUseCase2.Params
    >(
    schedulerExecutor,
    postExecutionScheduler
) {

    data class Params(
        val invoiceModel: InvoiceModel,
        val code: String,
    )

    public override fun buildUseCaseObservable(params: Params): Observable<Pair<InvoiceModel?, EpochTimestamp?>> =
        paymentRepository
            .confirmWithdrawal(params.invoiceModel.id, params.code)
            .map {  ModelMapper.mapInvoicePair(params.invoiceModel.id, it) }
            .toObservable()

}
