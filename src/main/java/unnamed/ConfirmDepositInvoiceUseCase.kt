package unnamed

import io.reactivex.Observable
import javax.inject.Inject

/**
 * Confirms a deposit invoice and gives what the payment needs next: a page to open, a QR code, a
 * link, or nothing more (the invoice is complete).
 */
class ConfirmDepositInvoiceUseCase @Inject constructor(
    private val paymentRepository: PaymentRepository,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) : ObservableUseCase<EpochTimestamp, ConfirmDepositInvoiceUseCase.Params>(schedulerExecutor, postExecutionScheduler) {

    data class Params(val invoice: InvoiceModel)

    override fun buildUseCaseObservable(params: Params): Observable<EpochTimestamp> =
        paymentRepository.confirmDeposit(params.invoice.id)
            .map { ModelMapper.mapPayment(params.invoice.id, it) }
            .toObservable()
}
