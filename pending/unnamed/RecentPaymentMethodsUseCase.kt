package unnamed

import javax.inject.Inject
import io.reactivex.Observable
import io.reactivex.functions.Function

class RecentPaymentMethodsUseCase @Inject constructor(
    private val getRecentPaymentMethods: PaymentMethodsUseCase,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: PostExecutionScheduler
) : ObservableUseCase<Optional<RecentMethodDetails>, RecentPaymentMethodsUseCase.Param>(
    schedulerExecutor,
    postExecutionScheduler
) {

    /**
     * Emits once per emitted payment-methods list, each reduced to its first entry.
     */
    override fun execute(params: Param): Observable<Optional<RecentMethodDetails>> =
        getRecentPaymentMethods(PaymentMethodsUseCase.PaymentMethodsParams(params.paymentType, params.accountNumber))
            .map(PaymentMethodsFirstMapper)

    private object PaymentMethodsFirstMapper :
        Function<List<RecentMethodDetails>, Optional<RecentMethodDetails>> {
        override fun apply(t: List<RecentMethodDetails>): Optional<RecentMethodDetails> {
            // An empty list gives Optional.f(null) rather than an error.
            return Optional.f(t.firstOrNull())
        }
    }

    data class Param(val paymentType: PaymentType, val accountNumber: String)
}
