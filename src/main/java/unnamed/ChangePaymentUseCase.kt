/*
 * Changes the demo balance of one account. The repository's reactive result is converted to an
 * Observable, and the two schedulers go to the ObservableUseCase base.
 */
package unnamed

import javax.inject.Inject
import io.reactivex.Observable

class ChangePaymentUseCase @Inject constructor(
    private val paymentRepository: PaymentRepository,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) :
    ObservableUseCase<Unit, ChangePaymentUseCase.Params>(
        schedulerExecutor,
        postExecutionScheduler
    ) {

    public override fun buildUseCaseObservable(params: Params): Observable<Unit> {
        return paymentRepository.changeDemoBalance(params.accountNumber, params.amount)
            .toObservable()
    }

    /**
     * The amount is passed through as given, with no check here on its sign or on zero.
     */
    data class Params(val accountNumber: String, val amount: Double)
}
