/*
 * Builds an observable that creates a deposit or withdrawal invoice through the repository and
 * maps the result to an InvoiceModel. The base use case receives both executors, so this class
 * only defines the stream for the given Params.
 */
package unnamed

import javax.inject.Inject
import io.reactivex.Observable

class PaymentUseCase @Inject constructor(private val paymentRepository: PaymentRepository,
                                         schedulerExecutor: SchedulerExecutor,
                                         postExecutionScheduler: ComponentHolder) :
        ObservableUseCase<InvoiceModel, PaymentUseCase.Params>(schedulerExecutor, postExecutionScheduler) {

    override fun buildUseCaseObservable(params: Params): Observable<InvoiceModel> {
        val type = params.paymentType
        // Used as an expression, this when must cover every PaymentType, so a new type will not
        // compile until it is handled here.
        val single = when (type) {
            PaymentType.DEPOSIT -> paymentRepository.createDepositInvoice(params.methodId, params.values, params.recentId)
            PaymentType.WITHDRAWAL -> paymentRepository.createWithdrawInvoice(params.methodId, params.values, params.recentId)
        }
        // The repository's single result is turned into a one-item observable to fit the base
        // class.
        return single.map { ModelMapper.mapInvoice(it) }.toObservable()
    }

    data class Params(val paymentType: PaymentType, val methodId: Int, val values: Map<String, Any>, val recentId: Int?)
}
