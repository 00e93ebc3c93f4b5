package unnamed

import javax.inject.Inject
import io.reactivex.Observable

class PaymentUseCase @Inject constructor(private val paymentRepository: PaymentRepository,
                                         schedulerExecutor: SchedulerExecutor,
                                         postExecutionScheduler: PostExecutionScheduler) :
        ObservableUseCase<InvoiceModel, PaymentUseCase.Params>(schedulerExecutor, postExecutionScheduler) {

    override fun buildObservable(params: Params): Observable<InvoiceModel> {
        val type = params.paymentType
        // Exhaustive over PaymentType; both branches pass the same three arguments.
        val single = when (type) {
            PaymentType.DEPOSIT -> paymentRepository.deposit(params.methodId, params.values, params.recentId)
            PaymentType.WITHDRAWAL -> paymentRepository.withdraw(params.methodId, params.values, params.recentId)
        }
        // The repository result is mapped to InvoiceModel and exposed as an Observable, as
        // ObservableUseCase requires.
        return single.map { InvoiceMapper.map(it) }.toObservable()
    }

    data class Params(val paymentType: PaymentType, val methodId: Int, val values: Map<String, Any>, val recentId: Int?)
}
