/*
 * Runs the repository's demo balance change for one account as an observable use case, always with
 * the fixed top-up amount. The base class takes the two schedulers.
 */
package unnamed

import io.reactivex.Observable
import javax.inject.Inject

/**
 * Tops up a demo account's balance by [TOP_UP_AMOUNT] (the terminal's "refill demo balance").
 */
class TopUpDemoBalanceUseCase @Inject constructor(
    private val paymentRepository: PaymentRepository,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) : ObservableUseCase<Unit, TopUpDemoBalanceUseCase.Params>(schedulerExecutor, postExecutionScheduler) {

    override fun buildUseCaseObservable(params: Params): Observable<Unit> {
        return paymentRepository.changeDemoBalance(params.accountNumber, TOP_UP_AMOUNT)
            .toObservable()
    }

    data class Params(val accountNumber: String)

    companion object {
        /**
         * This fixed amount is sent on each top-up, so the account number is the only input.
         */
        const val TOP_UP_AMOUNT = 2_000.0
    }
}
