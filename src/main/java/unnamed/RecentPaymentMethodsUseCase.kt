/*
 * Reuses PaymentMethodsUseCase's observable for a payment type and account. It reduces each
 * emitted list of recent methods to its first entry, wrapped in an Optional.
 */
package unnamed

import java.util.Optional
import javax.inject.Inject
import io.reactivex.Observable
import io.reactivex.functions.Function

class RecentPaymentMethodsUseCase @Inject constructor(
    private val getRecentPaymentMethods: PaymentMethodsUseCase,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) : ObservableUseCase<Optional<RecentMethodDetails>, RecentPaymentMethodsUseCase.Param>(
    schedulerExecutor,
    postExecutionScheduler
) {

    /**
     * Each list emission maps to exactly one Optional, so this emits as often as the source does.
     * For example, the list [a, b] gives Optional(a).
     */
    override fun buildUseCaseObservable(params: Param): Observable<Optional<RecentMethodDetails>> =
        getRecentPaymentMethods.buildUseCaseObservable(PaymentMethodsUseCase.Param(params.paymentType, params.accountNumber))
            .map(PaymentMethodsFirstMapper)

    private object PaymentMethodsFirstMapper :
        Function<List<RecentMethodDetails>, Optional<RecentMethodDetails>> {
        override fun apply(t: List<RecentMethodDetails>): Optional<RecentMethodDetails> {
            // An empty list gives an empty Optional rather than an error.
            return Optional.ofNullable(t.firstOrNull())
        }
    }

    data class Param(val paymentType: PaymentType, val accountNumber: String)
}
