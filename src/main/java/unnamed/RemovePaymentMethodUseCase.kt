/*
 * Removes a payment method by id through the repository's cancelInvoice call.
 */
package unnamed

import javax.inject.Inject
import io.reactivex.Observable

class RemovePaymentMethodUseCase @Inject constructor(
    private val paymentRepository: PaymentRepository,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) : ObservableUseCase<
    Unit,
    RemovePaymentMethodUseCase.Param
    >(
    schedulerExecutor,
    postExecutionScheduler
) {

    data class Param(
        val paymentMethodId: Int
    )

    public override fun buildUseCaseObservable(params: Param): Observable<Unit> =
        paymentRepository
            .cancelInvoice(params.paymentMethodId)
            .toSingleDefault(Unit)
            .toObservable()

}
